// Stand-in for the maker's cesuan library (not served here): its banner picture loader is the Banner library's.
package cesuan.talvavan.com.lib.weight;

public abstract class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
}
