// Stand-in for the Melteno GameShow alert item: the house ad an alert shows.
package com.degoo.diguogameshow;

public class FGAppAlertItem {
    public String imageURL;
    public String theName;
    public String description;
    public String thePackage;
}
