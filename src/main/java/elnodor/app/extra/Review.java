package elnodor.app.extra;

/**
 * One review, either of a business (reviewer's name, rating and picture) or of the user's own
 * (business name and picture).
 */
public class Review {
    public String reviewId;
    public String reviewUserName;
    /**
     * Kept as a String; nothing here checks that it holds a number.
     */
    public String reviewRating;
    public String reviewExperience;
    public String reviewUserDp;
    public String reviewBizName;
    public String reviewBizDp;
}
