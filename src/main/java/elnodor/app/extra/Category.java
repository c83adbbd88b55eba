/*
 * Holds one pick-list category as five values set once in the constructor and read through
 * getters. There are no setters, so an instance never changes after it is built.
 */
package elnodor.app.extra;

/**
 * A category of the pick list: icon, id, parent group, shown name and search keywords.
 */
public class Category {
    private int categoryImg;
    private String categoryId;
    private String categoryParent;
    private String categoryName;
    private String categoryKeywords;

    /**
     * The int icon comes first, then the four strings in order: id, parent, name, keywords.
     * Swapping two string arguments still compiles.
     */
    public Category(int categoryImg, String categoryId, String categoryParent, String categoryName, String categoryKeywords) {
        this.categoryImg = categoryImg;
        this.categoryId = categoryId;
        this.categoryParent = categoryParent;
        this.categoryName = categoryName;
        this.categoryKeywords = categoryKeywords;
    }

    public int getCategoryImg() {
        return categoryImg;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryParent() {
        return categoryParent;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryKeywords() {
        return categoryKeywords;
    }
}
