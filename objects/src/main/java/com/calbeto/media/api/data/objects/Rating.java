package com.calbeto.media.api.data.objects;

/**
 * A rating of a media item in a rating scheme, with its sub-ratings.
 */
public class Rating {

    /**
     * All three fields may be null.
     */
    private String scheme;
    private String rating;
    /**
     * This array is stored and returned as given, not copied.
     */
    private String[] subRatings;

    public String getScheme() {
        return scheme;
    }

    public void setScheme( final String scheme ) {
        this.scheme = scheme;
    }

    public String getRating() {
        return rating;
    }

    public void setRating( final String rating ) {
        this.rating = rating;
    }

    public String[] getSubRatings() {
        return subRatings;
    }

    public void setSubRatings( final String[] subRatings ) {
        this.subRatings = subRatings;
    }
}
