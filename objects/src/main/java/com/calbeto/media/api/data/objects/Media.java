package com.calbeto.media.api.data.objects;

import com.calbeto.data.api.objects.DataObject;
import com.calbeto.data.api.objects.type.CategoryInfo;

import java.util.Date;

/**
 * A media item: its categories, copyright, country restrictions and availability window.
 */
public class Media extends DataObject {

    private static final long serialVersionUID = 4861021645183750732L;

    /**
     * The array and Date setters keep the reference they are given and the getters return that
     * same reference, so a caller that later changes the array or Date also changes what this
     * object holds.
     */
    private CategoryInfo[] categories;
    private String copyright;
    private String copyrightUrl;
    private String[] countries;
    /**
     * A Boolean rather than a boolean, so it can be null, which is distinct from false.
     */
    private Boolean excludeCountries;
    private Date availableDate;
    private Date expirationDate;

    public CategoryInfo[] getCategories() {
        return categories;
    }

    public void setCategories( final CategoryInfo[] categories ) {
        this.categories = categories;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright( final String copyright ) {
        this.copyright = copyright;
    }

    public String getCopyrightUrl() {
        return copyrightUrl;
    }

    public void setCopyrightUrl( final String copyrightUrl ) {
        this.copyrightUrl = copyrightUrl;
    }

    public String[] getCountries() {
        return countries;
    }

    public void setCountries( final String[] countries ) {
        this.countries = countries;
    }

    public Boolean getExcludeCountries() {
        return excludeCountries;
    }

    public void setExcludeCountries( final Boolean excludeCountries ) {
        this.excludeCountries = excludeCountries;
    }

    public Date getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate( final Date availableDate ) {
        this.availableDate = availableDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate( final Date expirationDate ) {
        this.expirationDate = expirationDate;
    }
}
