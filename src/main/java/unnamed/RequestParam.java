/*
 * Key and value of one request parameter, which buildRequest writes as an element named by the
 * key.
 */
package unnamed;

class RequestParam {
    public String key;
    public String value;

    public RequestParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
