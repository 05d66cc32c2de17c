package oms.mmc.fortunetelling.independent.ziwei.model;

/**
 * Twelve palaces indexed by earthly branch (0 = zi), with the branch of the life (ming) palace
 * and of the body (shen) palace.
 */
public class ChartNode {

    protected final Palace[] palaces = new Palace[12];
    protected int mingGongIndex;
    protected int shenGongIndex;

    public Palace getPalace(int branchIndex) {
        return palaces[CycleUtils.normalize(branchIndex, 12)];
    }

    public int getMingGongIndex() {
        return mingGongIndex;
    }

    public int getShenGongIndex() {
        return shenGongIndex;
    }
}
