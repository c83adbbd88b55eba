package elnodor.app.extra;

/**
 * One photo of a business; photoImg is the image's URL.
 */
public class Photo {
    /**
     * Stays null until a parser sets it from a row's "img" field.
     */
    public String photoImg;
}
