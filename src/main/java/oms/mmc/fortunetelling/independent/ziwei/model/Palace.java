package oms.mmc.fortunetelling.independent.ziwei.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the twelve palaces, standing on the earthly branch branchIndex (0 = zi).
 */
public class Palace {

    private static final Star NONE = new Star(-1, "", null, null, null, null);

    private final String name;
    private final int branchIndex;
    private final int stemIndex;
    private final List<Star> stars = new ArrayList<>();
    private final List<Star> minorStars = new ArrayList<>();
    private int[] range = new int[2];
    private Star markStar = NONE;

    public Palace(String name, int branchIndex, int stemIndex) {
        this.name = name;
        this.branchIndex = branchIndex;
        this.stemIndex = stemIndex;
    }

    public String getName() {
        return name;
    }

    public int getBranchIndex() {
        return branchIndex;
    }

    public int getStemIndex() {
        return stemIndex;
    }

    /** Main, auspicious and malefic stars (a fresh list each call, so callers may sort it). */
    public List<Star> getStars() {
        return new ArrayList<>(stars);
    }

    public List<Star> getMinorStars() {
        return minorStars;
    }

    public Star getFirstMinorStar() {
        return minorStar(0);
    }

    public Star getSecondMinorStar() {
        return minorStar(1);
    }

    public Star getThirdMinorStar() {
        return minorStar(2);
    }

    private Star minorStar(int i) {
        return i < minorStars.size() ? minorStars.get(i) : NONE;
    }

    /** Ages {from, to} of the decade (da xian) this palace rules. */
    public int[] getRange() {
        return range;
    }

    /** The life-stage (chang sheng) mark of this palace. */
    public Star getMarkStar() {
        return markStar;
    }

    void addStar(Star star) {
        stars.add(star);
    }

    void addMinorStar(Star star) {
        minorStars.add(star);
    }

    void setRange(int from, int to) {
        range = new int[]{from, to};
    }

    void setMarkStar(Star markStar) {
        this.markStar = markStar;
    }
}
