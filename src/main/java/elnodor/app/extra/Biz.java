package elnodor.app.extra;

/**
 * One business row as the backend lists it (search, special lists, favourites, my businesses).
 */
public class Biz {
    public String shopName;
    public String shopDp;
    public String shopAddress;
    public String shopOwnerName;
    public String shopId;
    public String shopUserName;
    public String shopFav;
    public String shopStatus;
    public String shopCategory;
    /**
     * Rating, count and the check flags stay as the backend's strings, not parsed to numbers or
     * booleans.
     */
    public String shopRating;
    public String shopReviewsCount;
    public String shopCheckOnlinePayments;
    public String shopCheckParking;
    public String shopCheckHomeDelivery;
}
