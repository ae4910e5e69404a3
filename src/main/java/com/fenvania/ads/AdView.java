/*
 * Hosts a Google Ad Manager banner inside a React Native view, gets Prebid demand before each ad
 * request, and reports the outcome to JavaScript as direct events. The constructor turns the
 * configured targeting and size list into fields, a BannerAdUnit and a child AdManagerAdView.
 * Attaching the view to a window calls loadAd, which waits for consent through
 * AdViewManager.checkConsent before requestAd builds the request. Ad listener callbacks set the
 * loaded, failed and impression flags. maybeEmitEvent and maybeEmitImpression read those flags
 * together with the attach flag, so each event reaches JavaScript at most once. Host lifecycle
 * calls and onDrop pause, resume or destroy the child ad view.
 */
package com.fenvania.ads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import java.util.UUID;

import javax.annotation.Nullable;

import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.ResultCode;
import org.prebid.mobile.addendum.AdViewUtils;
import org.prebid.mobile.addendum.PbFindSizeError;

/**
 * Implements LifecycleEventListener so the host activity's resume, pause and destroy reach the
 * child ad view; the constructor registers the listener only when an activity exists.
 */
public class AdView extends FrameLayout implements LifecycleEventListener {

  /**
   * Each constant's string is both the event name passed to receiveEvent and, through
   * AdViewManager's exported constants, the registration name JavaScript subscribes to.
   * EVENT_UNKNOWN is never actually sent, because maybeEmitEvent returns early unless the loaded
   * or failed flag is set.
   */
  public enum Events {
    EVENT_AD_LOADED("onAdLoaded"),
    EVENT_AD_FAILED("onAdFailedToLoad"),
    EVENT_AD_IMPRESSION("onAdImpression"),
    EVENT_UNKNOWN("unknown");

    private final String mName;

    Events(final String name) {
      mName = name;
    }

    @Override
    public String toString() {
      return mName;
    }
  }

  /**
   * Set through the contentPath React prop and read only when requestAd builds a request, so a
   * later change does not alter a request already sent.
   */
  @Nullable
  protected String mContentPath;
  private ThemedReactContext mThemedReactContext;
  private AdManagerAdView mPublisherAdView;
  /**
   * Stays null until fetchDemand completes; that completion is also what starts the Google load.
   */
  private ResultCode mPrebidResult;
  private String mErrorDescription;
  /**
   * Result flags written by the ad listener; maybeEmitEvent needs one of them set, and
   * mHasEmittedEvent limits the event to a single emission.
   */
  private boolean mHasLoadedAd;
  private boolean mHasFailedToLoadAd;
  private boolean mHasEmittedEvent;
  /**
   * Set on attach and not cleared by the detach callback, so once attached the emit methods keep
   * treating the view as attached.
   */
  private boolean mIsAttachedToWindow;
  /**
   * Set only after consent passes, so a loadAd that consent blocked can run again from the consent
   * callback.
   */
  private boolean mHasCalledLoadAd;
  private boolean mHasLocation;
  private boolean mHasRecordedImpression;
  /**
   * Self-reference used from the inner listeners; finalize clears it.
   */
  private AdView mAdView;
  private String mId;
  private String mAdUnit;
  private String mAge;
  private String mGender;
  private String mSports;
  private String mGames;
  private String mFood;
  private String mHobby;
  private String mPersonal;
  private String mPets;
  private String mOccupation;
  private String mOrigin;
  private String mAppVersion;
  private String mPbsConfigId;
  private String mAdSizeId;
  private String mAppDomain;
  private AdSize[] mValidAdSizes;
  /**
   * Size reported to JavaScript: first the largest configured width and height, then the served ad
   * size, then the Prebid creative size when one is found.
   */
  private int mAdBoundsWidth;
  private int mAdBoundsHeight;
  private BannerAdUnit mBannerAdUnit;

  public AdView(
      ThemedReactContext context,
      String adUnit,
      String age,
      String gender,
      ReadableArray sports,
      ReadableArray games,
      ReadableArray food,
      ReadableArray hobby,
      ReadableArray personal,
      String pets,
      String occupation,
      String origin,
      String appVersion,
      ReadableArray specifiedAdSizes,
      String adSizeId,
      String pbsConfigId,
      String appDomain) {
    super(context);
    mThemedReactContext = context;
    mAdView = this;
    // Random per-view id used only to tell views apart in log lines.
    mId = UUID.randomUUID().toString();
    mAdUnit = adUnit;
    mAge = age;
    mGender = gender;
    // List targeting values become comma-joined strings, e.g. ["a","b"] becomes "a,b".
    mSports = TextUtils.join(",", sports.toArrayList());
    mGames = TextUtils.join(",", games.toArrayList());
    mFood = TextUtils.join(",", food.toArrayList());
    mHobby = TextUtils.join(",", hobby.toArrayList());
    mPersonal = TextUtils.join(",", personal.toArrayList());
    mPets = pets;
    mOccupation = occupation;
    mOrigin = origin;
    mAppVersion = appVersion;
    mPbsConfigId = pbsConfigId;
    mAdSizeId = adSizeId;
    mAppDomain = appDomain;

    // Sizes arrive as maps whose width and height are strings; a non-numeric value makes parseInt
    // throw out of the constructor.
    AdSize[] validAdSizes = new AdSize[specifiedAdSizes.size()];
    int largestWidth = 0;
    int largestHeight = 0;

    // The first pass finds the largest width and the largest height separately, because
    // BannerAdUnit needs its primary size before additional sizes are added. For 320x50 and
    // 300x250 the bounds become 320x250, which need not be one of the listed sizes.
    for (int i = 0; i < specifiedAdSizes.size(); ++i) {
      ReadableMap adSize = specifiedAdSizes.getMap(i);
      int width = Integer.parseInt(adSize.getString("width"));
      int height = Integer.parseInt(adSize.getString("height"));

      if (width > largestWidth) {
        largestWidth = width;
      }

      if (height > largestHeight) {
        largestHeight = height;
      }
    }

    mAdBoundsWidth = largestWidth;
    mAdBoundsHeight = largestHeight;
    mBannerAdUnit = new BannerAdUnit(mPbsConfigId, largestWidth, largestHeight);

    // The second pass fills the Google size list and registers every listed size as an additional
    // Prebid size.
    for (int i = 0; i < specifiedAdSizes.size(); ++i) {
      ReadableMap adSize = specifiedAdSizes.getMap(i);

      int width = Integer.parseInt(adSize.getString("width"));
      int height = Integer.parseInt(adSize.getString("height"));
      validAdSizes[i] = new AdSize(width, height);
      mBannerAdUnit.addAdditionalSize(width, height);
    }

    mValidAdSizes = validAdSizes;

    // Without a current activity, no child ad view, lifecycle listener or attach listener is
    // created, so mPublisherAdView stays null and the view never loads.
    Activity currentActivity = mThemedReactContext.getCurrentActivity();

    if (currentActivity != null) {
      mPublisherAdView = new AdManagerAdView(currentActivity);
      mPublisherAdView.setAdSizes(mValidAdSizes);
      mAdView.addView(mPublisherAdView);
      mThemedReactContext.addLifecycleEventListener(this);

      // Loading starts on attach rather than in the constructor. The detach callback does nothing,
      // so a reattach calls loadAd again, which returns at once after the first pass.
      addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
          Log.d("AdView", "onViewAttachedToWindow");
          mIsAttachedToWindow = true;
          loadAd();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {

        }
      });
    }
  }

  /**
   * Called on attach and again from the consent callback. When checkConsent returns false,
   * mHasCalledLoadAd stays unset so a later call can still start the request; after one successful
   * pass, further calls do nothing.
   */
  public void loadAd() {
    Log.d("AdView", "mId = " + mId + " loadAd");

    if (mHasCalledLoadAd) {
      return;
    }

    // The listener re-enters loadAd after the consent form closes without error; checkConsent
    // calls it only if this call is the one that showed the form.
    if (!AdViewManager.checkConsent(new ConsentForm.OnConsentFormDismissedListener() {
      @Override
      public void onConsentFormDismissed(@Nullable FormError formError) {
        loadAd();
      }
    })) {
      return;
    }

    mHasCalledLoadAd = true;

    requestAd();
  }

  /**
   * Builds one Ad Manager request and hands it to Prebid first. The Google load starts only from
   * fetchDemand's completion callback, so mPrebidResult is set before any ad listener callback can
   * emit an event.
   */
  private void requestAd() {
    mPublisherAdView.setAdUnitId(mAdUnit);

    AdListener adListener = new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        Log.d("AdView", "mId = " + mId + " onAdLoaded");
        mHasLoadedAd = true;

        // getAdSize can fail here; the catch keeps the previous bounds so the resize step below
        // still has a size to fall back on.
        try {
          mAdBoundsWidth = mPublisherAdView.getAdSize().getWidth();
          mAdBoundsHeight = mPublisherAdView.getAdSize().getHeight();
        } catch (Exception e) {
          // ignore failure on mPublisherAdView.getAdSize()
          Log.d("AdView", "PublisherAdView getSize failed" + e);
        }

        // Prebid looks for the rendered creative's size. Both outcomes fix the child view to a
        // single size and then emit; the failure branch uses the served or configured bounds.
        AdViewUtils.findPrebidCreativeSize(mPublisherAdView, new AdViewUtils.PbFindSizeListener() {
          @Override
          public void success(int width, int height) {
            mAdBoundsWidth = width;
            mAdBoundsHeight = height;
            mPublisherAdView.setAdSizes(new AdSize(mAdBoundsWidth, mAdBoundsHeight));
            Log.d("AdView", "Resize to " + width + "x" + height);
            mAdView.maybeEmitEvent();
          }

          @Override
          public void failure(PbFindSizeError pbFindSizeError) {
            mPublisherAdView.setAdSizes(new AdSize(mAdBoundsWidth, mAdBoundsHeight));
            Log.d("AdView", "Resize error: " + pbFindSizeError);
            mAdView.maybeEmitEvent();
          }
        });
      }

      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("AdView", "mId = " + mId + " Failed to load ad with error code " + adError.getMessage());
        // The message becomes the event's error field.
        mErrorDescription = adError.getMessage();
        mHasFailedToLoadAd = true;
        mAdView.maybeEmitEvent();
      }

      @Override
      public void onAdImpression() {
        mAdView.maybeEmitImpression();
      }
    };

    mPublisherAdView.setAdListener(adListener);

    AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

    // Reset for each request. It becomes true only when the lookup and setLocation finish without
    // an exception; getLastKnownLocation throws when the location permission is missing.
    mHasLocation = false;

    try {
      LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
      Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      builder.setLocation(location);
      mHasLocation = true;
    } catch (Exception e) {
      // Do nothing. Location access may be denied.
    }

    // Keys are sent as they stand; the list-valued fields go out as the comma-joined strings built
    // in the constructor.
    builder.addCustomTargeting("gender", mGender);
    builder.addCustomTargeting("age", mAge);
    builder.addCustomTargeting("sport", mSports);
    builder.addCustomTargeting("spel", mGames);
    builder.addCustomTargeting("mat", mFood);
    builder.addCustomTargeting("hobby", mHobby);
    builder.addCustomTargeting("personligt", mPersonal);
    builder.addCustomTargeting("husdjur", mPets);
    builder.addCustomTargeting("sysselsättning", mOccupation);
    builder.addCustomTargeting("ursprung", mOrigin);
    builder.addCustomTargeting("appversion", mAppVersion);
    builder.addCustomTargeting("adsizeid", mAdSizeId);

    // A content URL is set only for a non-empty path; the format puts a www host on the configured
    // domain and appends the path after a slash.
    if (mContentPath != null && !mContentPath.isEmpty()) {
      builder.setContentUrl(String.format("https://www.%s/%s", mAppDomain, mContentPath));
    }

    AdManagerAdRequest request = builder.build();

    mBannerAdUnit.fetchDemand(request, new OnCompleteListener() {
      @Override
      public void onComplete(ResultCode resultCode) {
        mPrebidResult = resultCode;
        Log.d("AdView", "Prebid demand result: " + resultCode);

        // Ad is called when Prebid Mobile SDK finished the fetch preparation
        mPublisherAdView.loadAd(request);
      }
    });
  }

  /**
   * Sends the loaded or failed event once per view. It waits until the view is attached and a
   * result flag is set, and it marks the event as emitted before building the body, so a later
   * caller returns early even if building fails. The body holds prebidResult, hasLocation, and
   * either width and height or error.
   */
  private void maybeEmitEvent() {
    if (!mIsAttachedToWindow) {
      return;
    }

    if (!mHasLoadedAd && !mHasFailedToLoadAd) {
      return;
    }

    if (mHasEmittedEvent) {
      return;
    }

    mHasEmittedEvent = true;

    WritableMap writableMap = null;

    Log.d("AdView", "Preparing event emit");

    try {
      writableMap = Arguments.createMap();
      WritableMap eventData = Arguments.createMap();

      // Each listed ResultCode maps to a fixed integer; null or any code not listed keeps 20.
      int prebidResultInt = 20; // Use 20 for unknown result

      if (mPrebidResult == ResultCode.SUCCESS) {
        prebidResultInt = 0;
      } else if (mPrebidResult == ResultCode.INVALID_ACCOUNT_ID) {
        prebidResultInt = 2;
      } else if (mPrebidResult == ResultCode.INVALID_CONFIG_ID) {
        prebidResultInt = 3;
      } else if (mPrebidResult == ResultCode.INVALID_SIZE) {
        prebidResultInt = 4;
      } else if (mPrebidResult == ResultCode.NETWORK_ERROR) {
        prebidResultInt = 5;
      } else if (mPrebidResult == ResultCode.INVALID_HOST_URL) {
        prebidResultInt = 6;
      } else if (mPrebidResult == ResultCode.PREBID_SERVER_ERROR) {
        prebidResultInt = 7;
      } else if (mPrebidResult == ResultCode.NO_BIDS) {
        prebidResultInt = 8;
      } else if (mPrebidResult == ResultCode.TIMEOUT) {
        prebidResultInt = 9;
      } else if (mPrebidResult == ResultCode.INVALID_CONTEXT) {
        prebidResultInt = 10;
      } else if (mPrebidResult == ResultCode.INVALID_AD_OBJECT) {
        prebidResultInt = 11;
      } else if (mPrebidResult == ResultCode.INVALID_NATIVE_REQUEST) {
        prebidResultInt = 12;
      }

      eventData.putInt("prebidResult", prebidResultInt);

      Events eventType = Events.EVENT_UNKNOWN;

      if (mHasLoadedAd) {
        eventType = Events.EVENT_AD_LOADED;
        eventData.putInt("width", mAdBoundsWidth);
        eventData.putInt("height", mAdBoundsHeight);
      } else if (mHasFailedToLoadAd) {
        eventType = Events.EVENT_AD_FAILED;
        eventData.putString("error", mErrorDescription);
      }

      // Sent as 1 or 0 rather than as a boolean.
      int hasLocationInt = 0;

      if (mHasLocation) {
        hasLocationInt = 1;
      }

      eventData.putInt("hasLocation", hasLocationInt);

      writableMap.putMap("body", eventData);

      Log.d("AdView", "Emitting event " + mAdBoundsWidth + "x" + mAdBoundsHeight + " " + eventType.toString());

      // The event goes to the React view with this view's id, under the name from Events.toString,
      // which must match a name exported by AdViewManager.
      mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventType.toString(), writableMap);
    } catch (Exception exception) {
      Log.d("AdView", "Failed to emit event " + exception.toString());
    }
  }

  /**
   * Emits at most one impression per view, with an empty body. The recorded flag is set even when
   * the view is not attached, so an impression that arrives before attach is never sent later.
   */
  private void maybeEmitImpression() {
    if (mIsAttachedToWindow && !mHasRecordedImpression) {
      WritableMap writableMap = Arguments.createMap();
      writableMap.putMap("body", Arguments.createMap());
      Log.d("AdView", "Emitting adImpression");
      mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), Events.EVENT_AD_IMPRESSION.toString(),
          writableMap);
    }
    
    mHasRecordedImpression = true;
  }

  /**
   * Only clears the self and child references and logs; the child view is destroyed in onDrop or
   * onHostDestroy, not here.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      mAdView = null;
      mPublisherAdView = null;
      Log.d("AdView", "finalize() called, AdView is being garbage collected");
    } finally {
      super.finalize();
    }
  }

  /**
   * Called by AdViewManager when React drops the view; the null checks cover a view built without
   * an activity, whose child ad view was never created.
   */
  public void onDrop() {
    Log.d("AdView", "onDrop");
    if (mAdView != null) {
      mAdView.removeAllViews();
    }

    if (mPublisherAdView != null) {
      mPublisherAdView.destroy();
    }
  }

  /**
   * Resume and pause are forwarded to the child ad view; they are registered only in the
   * constructor branch that creates that child.
   */
  @Override
  public void onHostResume() {
    mPublisherAdView.resume();
  }

  @Override
  public void onHostPause() {
    mPublisherAdView.pause();
  }

  /**
   * Unlike onDrop, this path has no null checks, because the listener is registered only after
   * both references are set.
   */
  @Override
  public void onHostDestroy() {
    Log.d("AdView", "onHostDestroy called");
    mAdView.removeAllViews();
    mPublisherAdView.destroy();
  }

  public void setContentPath(String contentPath) {
    mContentPath = contentPath;
  }

  public String getContentPath() {
    return mContentPath;
  }
}
