/*
 * Wraps a Play Billing client for one in-app product, the ad-removal SKU. The constructor connects
 * at once. When setup succeeds, it asynchronously fetches that product's SkuDetails and only then
 * sets isConnected, which doBillingFlowAdRemove, isAdRemove and getSkuAdRemove check before using
 * the client. Results from a launched purchase arrive in onPurchasesUpdated, which stores the
 * ad-removal flag through PreferenceUtil. purchase() consumes the owned in-app purchases and
 * clears that flag.
 */
package com.project.jjan.supersimplememo.util;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.project.jjan.supersimplememo.function.MyFunction;

import java.util.ArrayList;
import java.util.List;

public class PayUtil implements PurchasesUpdatedListener, ConsumeResponseListener {

    private final String SKU_ID_AD_REMOVE = "ad_remove";

    private BillingClient mBillingClient;
    private SkuDetails skuAdRemove;
    /**
     * Becomes true only after the details query answers, not when setup finishes, and no code in
     * this class sets it back to false.
     */
    private boolean isConnected = false;
    private Activity mActivity;

    public PayUtil(Activity activity) {
        this.mActivity = activity;
        initialize();
    }

    private void initialize() {
        // This instance is registered as the purchases listener, so the outcomes of launched flows
        // reach onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(this)
                .build();


        // The connection is asynchronous, so until the callbacks below run, isConnected stays
        // false and the guarded public methods return early.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                String SkuId;
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    SkuId = SKU_ID_AD_REMOVE;

                    List<String> skuList = new ArrayList<>();
                    skuList.add(SkuId);

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(@BillingClient.BillingResponse
                                                                         int responseCode, List<SkuDetails> skuDetailsList) {
                                    // A code other than 0, or a list without the ad-removal SKU,
                                    // leaves skuAdRemove null while isConnected still becomes true
                                    // below.
                                    if (responseCode == 0) {
                                        if (skuDetailsList != null) {
                                            for (SkuDetails skD : skuDetailsList) {
                                                String itemId = skD.getSku();

                                                skD.getPrice();
                                                if (itemId.equals(SKU_ID_AD_REMOVE)) {
                                                    skuAdRemove = skD;
                                                }
                                            }
                                        }
                                    }
                                    isConnected = true;
                                }
                            });
                }
            }
        });
    }

    public void doBillingFlowAdRemove() {

        // Shows a connection warning and returns before building flow params until setup and the
        // details query have completed.
        if (!isConnected) {
            MyFunction.showToast(mActivity, "인터넷 연결 상태가 원활하지 않습니다!");
            return;
        }

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuAdRemove)
                .build();

        // launchBillingFlow returns at once; the purchase outcome arrives later in
        // onPurchasesUpdated, and only ITEM_ALREADY_OWNED is reported here.
        int responseCode = mBillingClient.launchBillingFlow(mActivity, flowParams);
        if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            MyFunction.showToast(mActivity, "이미 구매한 항목입니다!");
        }
    }

    public boolean isAdRemove() {
        if (!isConnected) {
            return false;
        }

        // Reads owned in-app purchases synchronously from the client and returns true at the first
        // one matching the ad-removal SKU. It returns false when none match or the list is null.
        Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
        boolean isRemoveAd = false;
        if (queryPurchases != null) {
            for (Purchase purchase : queryPurchases) {
                String sku = purchase.getSku();
                if (sku.equals(SKU_ID_AD_REMOVE)) {
                    isRemoveAd = true;
                    break;
                }
            }

        } else {
            isRemoveAd = false;
        }

        return isRemoveAd;
    }

    public SkuDetails getSkuAdRemove() {
        // Returns null until connected, and may still return null afterwards if the details query
        // did not return the SKU.
        if (!isConnected) {
            return null;
        } else {
            return skuAdRemove;
        }
    }

    public void purchase() {

        // Every owned in-app purchase is passed to handlePurchase, whatever its SKU.
        if (mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList() != null) {
            for (Purchase purchase : mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase purchase) {
        // 구매 항목을 소비하고 광고 제거 상태를 해제
        String token = purchase.getPurchaseToken();
        // Consumption finishes asynchronously in onConsumeResponse, which ignores the result; the
        // preference is cleared immediately rather than after it.
        mBillingClient.consumeAsync(token, this);
        PreferenceUtil.setAdRemove(mActivity, false);
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Any successful update with a non-null list sets the flag, without checking which SKUs
        // the purchases hold.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            PreferenceUtil.setAdRemove(mActivity, true);
        }
    }

    @Override
    public void onConsumeResponse(int responseCode, String purchaseToken) {
    }
}
