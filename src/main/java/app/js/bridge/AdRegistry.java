/*
 * Keeps ad items in three insertion-ordered maps keyed by id, one each for rewarded video,
 * interstitial and banner, and picks the map by comparing the product type's name
 * case-insensitively. Every lookup and store goes through getAdMap. Any other product type gets
 * null there, so reads return null or an empty list and writes are dropped. The two create methods
 * build an item and store it through putAd, replacing any item with the same id.
 */
package app.js.bridge;

import android.text.TextUtils;

import app.js.bridge.AdData;
import app.js.bridge.model.AdItem;
import app.js.bridge.config.AdConfig;

import com.ironsource.sdk.data.ISNEnums;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdRegistry {
    public Map<String,AdItem> rewardedAds;
    public Map<String,AdItem> interstitialAds;
    public Map<String,AdItem> bannerAds;

    public AdRegistry() {
        this.rewardedAds = new LinkedHashMap<>();
        this.interstitialAds = new LinkedHashMap<>();
        this.bannerAds = new LinkedHashMap<>();
    }

    /**
     * Returns the live values view of the chosen map in insertion order, or a new empty list for
     * an unmapped type.
     */
    public Collection<AdItem> getAds(ISNEnums.ProductType adUnit){
        Map<String, AdItem> map = getAdMap(adUnit);
        if(map != null) {
            return map.values();
        }
        return new ArrayList<>();
    }

    /**
     * Hands out the field itself, so changes a caller makes to the returned map change the
     * registry.
     */
    public final Map<String, AdItem> getAdMap(ISNEnums.ProductType adUnit){
        if(adUnit.name().equalsIgnoreCase(ISNEnums.ProductType.RewardedVideo.name())){
            return rewardedAds;
        }else if (adUnit.name().equalsIgnoreCase(ISNEnums.ProductType.Interstitial.name())){
            return interstitialAds;
        }else if (adUnit.name().equalsIgnoreCase(ISNEnums.ProductType.Banner.name())){
            return bannerAds;
        }
        return null;
    }

    public AdItem getAd(ISNEnums.ProductType adUnit, String id){
        // A null or empty id returns null without touching any map.
        if(!TextUtils.isEmpty(id)) {
            Map<String, AdItem> adMap = getAdMap(adUnit);
            if(adMap != null){
                return adMap.get(id);
            }
        }
        return null;
    }

    public final void putAd(ISNEnums.ProductType adUnit, String id, AdItem item){
        // An empty id, a null item or an unmapped type is ignored without error. A duplicate id
        // replaces the item but keeps its original insertion position.
        if(!TextUtils.isEmpty(id) && item != null) {
            Map<String, AdItem> adMap = getAdMap(adUnit);
            if (adMap != null) {
                adMap.put(id,item);
            }
        }
    }

    public AdItem createAdFromInfo(ISNEnums.ProductType adUnit, AdData adData){
        String id = adData.getId();
        AdItem item = new AdItem(id,adData.getName(),adData.getParams(),adData.getConfig());
        // The item is returned even when putAd did not store it, for example when getId gives an
        // empty string.
        putAd(adUnit,id,item);
        return item;
    }

    public AdItem createAdFromParams(ISNEnums.ProductType adUnit, String id, Map<String,String> params, AdConfig config){

        // The id is also used as the item's name.
        AdItem item = new AdItem(id,id,params,config);
        putAd(adUnit,id,item);
        return item;
    }
}
