package oms.mmc.fortunetelling.independent.ziwei.model;

/**
 * A star of the chart. Main stars have the indices 0..13, the other stars follow. A transform
 * (sihua) star has the type 0..3 (lu, quan, ke, ji) and the key of the star it transforms; a star
 * with a birth-year transform has that transform's type, every other star the type -1.
 */
public class Star implements Comparable<Star> {

    private final int index;
    private final String name;
    private final String key;
    int type = -1;
    private int brightness = -1;
    private Star linkedStar;

    public Star(int index, String name, String level, String character, Star linkedStar, String key) {
        this.index = index;
        this.name = name;
        this.linkedStar = linkedStar;
        this.key = key != null ? key : String.valueOf(index);
    }

    static Star transform(int type, Star source) {
        Star hua = new Star(source.index, "化" + ZiWeiChartManager.SIHUA_NAMES[type], null, null, null, source.key);
        hua.type = type;
        hua.linkedStar = hua;
        return hua;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public int getBrightness() {
        return brightness;
    }

    public String getBrightnessName() {
        return brightness < 0 ? "" : ZiWeiChartManager.BRIGHTNESS_NAMES[brightness];
    }

    void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /** The natal transform of this star (or, for a transform star, itself); null when none. */
    public Star getLinkedStar() {
        return linkedStar;
    }

    void setLinkedStar(Star linkedStar) {
        this.linkedStar = linkedStar;
    }

    @Override
    public int compareTo(Star other) {
        return Integer.compare(index, other.index);
    }

    @Override
    public String toString() {
        return name;
    }
}
