/*
 * Scores four palaces of a ChartData chart as percentages. The constructor loads name arrays from
 * resources and runs computeAll. computeAll takes the start palace and the palaces at -2, +4 and
 * -4, and for each sums star points over its triad: itself, its opposite and its two trines.
 * computeRatio sets the shared weight fields and resets extraScore before the per-star methods
 * read them. Those methods also add part of their points to extraScore, and the score is the share
 * of the total that remains after that part is removed.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.content.Context;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartData;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;

public class PalaceScoreCalculator {

    private Context context;
    private ChartData chart;
    private int startIndex;
    
    String[] sihuaTypes;
    String[] otherStarNames;
    String[] yueStarNames;
    int extraScore;
    
    public PalaceScoreCalculator(Context context, ChartData chart) {
        this.context = context;
        this.chart = chart;
        
        startIndex = chart.getStartIndex();
        sihuaTypes = context.getResources().getStringArray(R.array.ziwei_sihua_type);
        otherStarNames = context.getResources().getStringArray(R.array.ziwei_other_star_names);
        yueStarNames = context.getResources().getStringArray(R.array.ziwei_yue_star_names);
        
        computeAll();
    }
    
    /**
     * 计算某宫三方四正的得分比例（0-100），总分为0时返回0
     */
    private int computeRatio(int startIndex) {
        extraScore = 0;
        
        int[] indexArray = triadIndices(startIndex);
        int jiSum = 0;
        for (int i = 0; i < indexArray.length; i++) {
            String extraScoreStr = extraScore + "";
            
            // The first palace of a triad counts double: weights {2,4,8,8}, altWeights {1,2,4,4}
            // and weight 2, against {1,2,4,4}, {1,1,2,2} and 1 for the other three.
            if (i == 0) {
                weights = new int[] {2, 4, 8, 8 };
                altWeights = new int[] {1, 2, 4, 4};
                weight = 2;
            } else {
                weights = new int[] {1, 2, 4, 4};
                altWeights = new int[] {1, 1, 2, 2};
                weight = 1;
            }
            
            jiSum += palaceScore(indexArray[i]);
            
            String string = "aaaa_" + "第" + startIndex + "宫，" + i + "个三方四正总分";
            
            String jiSumStr = jiSum + "";
        }
        
        String extraScoreStr = extraScore + "";

        
        String jiSumStr = jiSum + "";

        
        // A total of 20 with 5 extra gives (20-5)*100/20 = 75; integer division truncates, and a
        // zero total stays 0.
        if (jiSum != 0) {
            jiSum = (jiSum - extraScore) * 100/jiSum;
        }
        
        return jiSum;
    }

    /**
     * Adds a multiple of 12 large enough to make any index non-negative: -2 gives (-2+24)%12 = 10,
     * and 14 gives 182%12 = 2.
     */
    public static int wrapIndex(int index) {
        return (index + Math.abs(index) * 12) % 12;
    }

    /**
     * The string must be non-empty.
     */
    private String lastChar(String src) {
        return src.substring(src.length() - 1);
    }

    /**
     * The start palace plus offsets -2, +4 and -4, each wrapped; for start 0 this gives {0, 10, 4,
     * 8}.
     */
    private int[] fourPalaceIndices(int startIndex) {
        int[] indexArray = new int[4];

        indexArray[0] = startIndex;// 本宫
        indexArray[1] = wrapIndex(startIndex - 2);
        indexArray[2] = wrapIndex(startIndex + 4);// 三合
        indexArray[3] = wrapIndex(startIndex - 4);// 三合

        return indexArray;
    }
    
    /**
     * 统计名称在 otherStarNames 中的星曜得分，第三个之后的星同时计入 extraScore
     */
    private int countOtherStars(Star star) {
        // Each matching entry adds the current weight, and matches at index 2 or later also add it
        // to extraScore. A name listed twice counts twice.
        String name = star.getName();
        
        int score = 0;
        for (int i = 0; i < otherStarNames.length; i++) {
            if (otherStarNames[i].equals(name)) {
                score += weight;
                
                if (i > 1) {
                    extraScore += weight;
                }
            }
        }
        
        return score;
    }
    
    /**
     * 三方四正的索引
     */
    private int[] triadIndices(int startIndex) {
        // For start 3 this gives {3, 9, 11, 7}.
        int[] indexArray = new int[4];
        indexArray[0] = startIndex;// 本宫
        indexArray[1] = wrapIndex(startIndex + 6);// 对宫
        indexArray[2] = wrapIndex(startIndex - 4);// 三合
        indexArray[3] = wrapIndex(startIndex + 4);// 三合
        return indexArray;
    }

    // 按名称末字匹配四化类型计分，最后一种四化同时计入 extraScore
    private int countSihuaForStar(Star star, int level) {
        // Level 0 is passed the linked star already; levels 1-3 score the linked star of the given
        // entry, which must exist. Levels 0-1 add altWeights[i] and levels 2-3 add weights[i] for
        // the type that matches the name's last character, so sihuaTypes may hold at most four
        // entries. In the start palace, a level-2 match on the last type adds 8 to both score and
        // extraScore.
        if (level != 0) {
            star = star.getLinkedStar();
        }

        String name = lastChar(star.getName());

        int score = 0;
        for (int i = 0; i < sihuaTypes.length; i++) {
            if (name.equals(sihuaTypes[i])) {
                if (level == 0 || level == 1) {
                    score += altWeights[i];
                    if (i == sihuaTypes.length - 1) {
                        extraScore += altWeights[sihuaTypes.length - 1];
                    }
                } else if (level == 2 || level == 3) {
                    score += weights[i];
                    if (i == sihuaTypes.length - 1) {
                        extraScore += weights[sihuaTypes.length - 1];
                    }
                }
                continue;
            }
        }
        return score;
    }

    /**
     * 星曜的四化得分
     */
    private int sihuaScore(Star star) {
        // The key is "sihua" plus the star's key. The star's own linked star scores at level 0,
        // then any entries from getShengNianSihua, getBianHuanSihua and getDuiGongSihua score at
        // levels 1, 2 and 3.
        String name = "sihua" + star.getKey();

        Star srcStar = star.getLinkedStar();// 本星
        int score = 0;

        if (srcStar != null) {
            score += countSihuaForStar(srcStar, 0);// 本星
        }

        Star hua = chart.getShengNianSihua(name);// 生年四化
        if (hua != null) {
            score += countSihuaForStar(hua, 1);
        }

        hua = chart.getBianHuanSihua(name);// 变换四化
        if (hua != null) {
            score += countSihuaForStar(hua, 2);
        }

        hua = chart.getDuiGongSihua(name);// 对工四化
        if (hua != null) {
            score += countSihuaForStar(hua, 3);
        }

        return score;
    }

    /**
     * Each match adds weight; the last two names also add to extraScore, e.g. indices 3 and 4 of
     * five.
     */
    private int yueStarScore(List<Star> starList) {
        int score = 0;
        for (int m = 0; m < starList.size(); m++) {
            for (int i = 0; i < yueStarNames.length; i++) {
                if (starList.get(m).getName().equals(yueStarNames[i])) {
                    score += weight;
                    
                    if (i > yueStarNames.length - 3) {
                        extraScore += weight;
                    }
                }
            }
        }
        return score;
    }
    
    int[] weights;
    int[] altWeights;
    int weight;
    
    /**
     * Reads the weight fields and adds to extraScore. Outside computeRatio it therefore uses the
     * last values set, which are those of a non-start palace.
     */
    public int sumStars(List<Star> starList) {
        int ret = 0;
        for (Star star : starList) {
            ret += sihuaScore(star);
            ret += countOtherStars(star);
        }
        return ret;
    }
    
    public int palaceScore(int index) {
        Palace p = chart.getPalace(index);
        // A null star list for the yue palace is skipped; the main palace's list is iterated
        // directly.
        Palace yuep = chart.getYuePalace(index);
        
        List<Star> sList = p.getStars();
        List<Star> yueList = yuep.getStars();
        
        int score = sumStars(sList);
        if (yueList != null) score += yueStarScore(yueList);
        
        return score;
    }
    

    /**
     * 四个宫位的分数
     */
    int[] scores = new int[4];

    public int[] getScores() {
        return scores;
    }
    
    public void computeAll() {
        int[] indexArray = fourPalaceIndices(startIndex);
        for (int i = 0; i < indexArray.length; i++) {
            scores[i] = computeRatio(indexArray[i]);
        }
    }
}
