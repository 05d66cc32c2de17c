package oms.mmc.gmad.adview.banner

import oms.mmc.gmad.base.BaseAdInfo

/**
 * One platform's banner, requested by BannerAdView.
 */
abstract class BaseBannerAd : BaseAdInfo()
