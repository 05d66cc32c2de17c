// Stand-in for the SVGA animation player (not served here): a decoded animation (none is ever decoded).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
