package oms.mmc.fortunetelling.independent.ziwei.xmldata;

/**
 * One brightness level of a star (data file 20): its id, name and the character it gives.
 */
public class StarBrightness {

    private final String id;
    private final String name;
    private final String character;

    public StarBrightness(String id, String name, String character) {
        this.id = id;
        this.name = name;
        this.character = character;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCharacter() {
        return character;
    }
}
