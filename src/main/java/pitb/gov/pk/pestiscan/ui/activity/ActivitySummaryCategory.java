/*
 * Shows a menu of five tiles, each of which opens one screen: attendance, performance summary,
 * user profile, transfer or promotion. The activity is the single click listener for all the tiles
 * and dispatches on the view id. No extras are put on any Intent, so each target screen starts
 * with no input from this one.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;

public class ActivitySummaryCategory extends BaseActivity {

    private RelativeLayout rlShowAttendance, rlPerformanceSummary, rlUserDetails,rlUserTransfer,rlUserPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_category);
        try {
            // A failure while binding the tiles is printed rather than crashing the activity.
            iniViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void iniViews() {
        setActionBar(getResources().getString(R.string.summary), true, true);
        rlShowAttendance = (RelativeLayout) findViewById(R.id.rl_show_attendance);
        rlPerformanceSummary = (RelativeLayout) findViewById(R.id.rl_performance_summary);
        rlUserDetails = (RelativeLayout) findViewById(R.id.rl_user_details);
        rlUserTransfer = (RelativeLayout) findViewById(R.id.rl_transfer);
        rlUserPromotion = (RelativeLayout) findViewById(R.id.rl_promotion);
        // Listeners are attached only after all five views are found, because onClickListeners
        // dereferences each one.
        onClickListeners();
    }

    private void onClickListeners() {
        rlShowAttendance.setOnClickListener(this);
        rlPerformanceSummary.setOnClickListener(this);
        rlUserDetails.setOnClickListener(this);
        rlUserTransfer.setOnClickListener(this);
        rlUserPromotion.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. Ids not listed here fall through with no extra
        // action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_performance_summary:
               initSummary();
                break;
            case R.id.rl_promotion:
                initPromotion();
                break;
            case R.id.rl_show_attendance:
                initAttendance();
                break;
            case R.id.rl_transfer:
                initTrasnfer();
                break;
            case R.id.rl_user_details:
                initUserDetails();
                break;
        }
    }

    private void initAttendance() {
        // Each launcher starts a new activity on top of this one without finishing it, so Back
        // returns to this menu.
        startActivity(new Intent(this, ActivityShowAttendance.class));
    }

    private void initSummary() {
        startActivity(new Intent(this, ActivityShowPerformanceSummary.class));
    }

    private void initUserDetails() {
        startActivity(new Intent(this, UserProfileActivity.class));
    }

    private void initTrasnfer() {
        startActivity(new Intent(this, TransferActivity.class));
    }

    private void initPromotion() {
        startActivity(new Intent(this, PromotionActivity.class));
    }
}
