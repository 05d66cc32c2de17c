/*
 * Plain JUnit checks of FengShuiCalculator with no Android runtime. It checks the period for a
 * given year and the base chart for a span of years. It also checks the mountain and facing stars
 * for sitting 子 facing 午 in periods 8 and 9.
 */
package com.velviria.fengshui.pass.utils;

import static org.junit.Assert.assertEquals;

import com.velviria.fengshui.pass.module.bean.FeixingResultBean;
import com.velviria.fengshui.pass.module.bean.ShanXingAndXiangXingBean;

import org.junit.Test;

public class FengShuiCalculatorTest {

    @Test
    public void periodEightSittingZiBringsBothEightsToTheFacing() {
        // 2004 is expected to fall in period 8 and 2024 in period 9.
        assertEquals(8, FengShuiCalculator.getPeriod(2004));
        assertEquals(9, FengShuiCalculator.getPeriod(2024));
        // The base chart for 2004 to 2023 has 8 in the centre and 4 in the north.
        FeixingResultBean base = FengShuiCalculator.getFeixingResult(2004, 2023);
        assertEquals(8, base.getZhong());
        assertEquals(4, base.getNorth());
        // Sitting 子 facing 午 puts a 4 and a 3 in the centre, and an 8 for both stars in the south.
        ShanXingAndXiangXingBean stars = FengShuiCalculator.getShanxingXiangxing(base, 0, "子", "午");
        assertEquals(4, stars.getShanxingZhong());
        assertEquals(3, stars.getXiangxingZhong());
        assertEquals(8, stars.getShanxingSouth());
        assertEquals(8, stars.getXiangxingSouth());
        // A five in the sitting palace flies by the palace's own trigram (period 9, sitting zi).
        ShanXingAndXiangXingBean nine = FengShuiCalculator.getShanxingXiangxing(FengShuiCalculator.getFeixingResult(2024, 2043), 0, "子", "午");
        assertEquals(5, nine.getShanxingZhong());
        assertEquals(9, nine.getShanxingNorth());
    }
}
