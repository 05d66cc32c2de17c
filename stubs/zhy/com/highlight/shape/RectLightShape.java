// Stand-in for the highlight-overlay library zhy.com.highlight (not served): the rectangle light shape.
package zhy.com.highlight.shape;

import zhy.com.highlight.HighLight;

public class RectLightShape implements HighLight.LightShape {
}
