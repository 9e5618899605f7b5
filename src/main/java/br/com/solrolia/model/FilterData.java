/*
 * Process-wide singleton holding the current listing filter: selected category, sort order and an
 * int filter code. Every caller of getInstance shares and can change it.
 */
package br.com.solrolia.model;

public class FilterData {
    public static final String ORDER_BY_ASC = "ASC";
    public static final String ORDER_BY_DESC = "DESC";

    private Category category;
    private String orderBy;
    private int filter;
    /**
     * Created eagerly when the class loads. Its values last only for the life of the process, and
     * the setters are not synchronized.
     */
    private static FilterData ourInstance = new FilterData();

    private FilterData() {
    }

    public static FilterData getInstance() {
        return ourInstance;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }
}
