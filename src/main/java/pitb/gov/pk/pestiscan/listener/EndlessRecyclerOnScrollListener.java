package pitb.gov.pk.pestiscan.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;

    //number of items anticipated to the limit of recycler view
    private int visibleThreshold = 2; // The minimum amount of items to have below your current scroll position
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int current_page = 1;
    private boolean loading = false;
    private int previousTotal = 0;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        //check for scrolling up
        if (dy < 0) {
            return;
        }

        //gather data
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        //simply if loading is true stop loading new page
        //If loading is false and number of items till last is less than visible threshold load more
        synchronized (this) {
            // With 20 items, 5 visible and the first at 13, 15 <= 15 triggers a load. The first
            // call passes page 2.
            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached, Do something
                current_page++;
                onLoadMore(current_page);
                // Set after onLoadMore returns, so a setLoading(false) made inside onLoadMore is
                // overwritten. It must come later to allow the next load.
                loading = true;
            }
        }
    }

    //Set this with true to Stop calling onLoadMore
    //Set this with false once you are done with callback or network request;
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onLoadMore(int current_page);
}
