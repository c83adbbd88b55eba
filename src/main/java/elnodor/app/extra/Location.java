package elnodor.app.extra;

/**
 * One place found by the location search.
 */
public class Location {
    /**
     * Plain holder; unset fields stay null, nothing is checked or defaulted.
     */
    public String locationName;
    public String locationNameMr;
    public String locationTaluka;
    public String locationDistrict;
    public String locationState;
    public String locationId;
    public String locationKeywords;
}
