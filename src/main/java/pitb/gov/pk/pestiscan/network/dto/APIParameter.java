/*
 * Holds one name and value that NetworkUtils.encode writes as a URL-encoded name=value pair. A
 * null value goes out as empty, but the name must not be null, because encode hands it straight to
 * URLEncoder.
 */
package pitb.gov.pk.pestiscan.network.dto;

/**
 * One request parameter: a query pair for a GET, a form field for a POST.
 */
public class APIParameter {

    private String name;
    private String value;

    public APIParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
