/*
 * Holds one language entry for a list: a name, an Integer image value, the alpha2 value and a
 * selection marker kept as a String.
 */
package com.raldera.offshore.musicplayer.LanguageAdapter;

public class All_Language {
    String name;
    Integer image;
    String alpha2;
    String is_selected;

    public All_Language(String name, Integer image, String alpha2, String is_selected) {
        this.name = name;
        this.image = image;
        this.alpha2 = alpha2;
        this.is_selected = is_selected;
    }

    public String getName() {
        return name;
    }

    public Integer getImage() {
        return image;
    }

    public String getAlpha2() {
        return alpha2;
    }

    public String getIs_selected() {
        return is_selected;
    }

    /**
     * Only is_selected has a setter, so the selection can change after construction while the
     * other fields stay as built.
     */
    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
