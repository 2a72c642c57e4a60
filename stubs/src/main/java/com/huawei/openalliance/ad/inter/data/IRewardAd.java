// Stand-in for the Huawei ads SDK: a reward-video ad; the ad library only tells it apart by its type.
package com.huawei.openalliance.ad.inter.data;

public interface IRewardAd {
}
