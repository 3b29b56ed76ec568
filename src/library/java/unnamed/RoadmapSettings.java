/*
 * Adapts one object to many callback and channel roles: each instance keeps an int type and an
 * untyped target, the constructors pick the target from the type, and most methods cast target to
 * the class they need, so a caller must pair a constructor with the methods it later calls.
 * Flutter method calls enter through dispatchMethodCall, which routes by type to localization
 * lookups, to system chrome and clipboard handling in handleSystemMessage, or to platform view
 * commands, and replies on the MethodResult. Other paths forward messages and buffers to a
 * messenger host, wrap key listeners for an emoji helper, and shut down a camera registry. A
 * Source delegate must be stored with setDelegate before get is called, and a lazily built shared
 * instance lives in a static field.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;

import at.hbc.nav.PersonalRoadActivity;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which of the implemented interfaces an instance can serve depends on the runtime class of
 * target, because the methods cast it without checking, and a mismatch surfaces as a
 * ClassCastException at the call.
 */
public class RoadmapSettings implements MessageSender, ConnectionResultListener, Lifecycle, Source, Function, Dispatcher, Callback, ErrorHandler {
    /**
     * Set by the constructors to a value whose class depends on type, and replaced later only by
     * setDelegate; it stays null for the (int, boolean) constructor and for the default branch of
     * the messenger constructor.
     */
    public Object target;
    /**
     * Chooses branches in onResult, dispatchMethodCall and shutdown; initOptions overwrites it
     * with 6 and the Binding constructor fixes it at 7, whatever the caller passed.
     */
    public int type;
    /**
     * Filled on the first getInstance call; no code here clears it, so later calls return the same
     * object.
     */
    public static RoadmapSettings instance;
    /**
     * Built once when the class loads, from zero and false arguments, and shared by every reader
     * because it is final and static.
     */
    public static final RouteOptions DEFAULT_OPTIONS;

    static {
        DEFAULT_OPTIONS = new RouteOptions(0, false, false, 0, 0);
    }

    /**
     * Types 8, 9, 22 and 28 get a dedicated target, and every other value falls into initOptions,
     * which resets type to 6; for example new RoadmapSettings(3) ends with type 6 and an
     * OptionStore target.
     */
    public RoadmapSettings(int i) {
        this.type = i;
        switch (i) {
            case 8:
                DartMessenger dartMessenger = EngineHolder.engine;
                // The target is whatever the engine holder's registry returns when asked for this
                // quirk class, cast to that class, so a lookup result of another class throws
                // here.
                this.target = (CloseCameraDeviceOnCameraGraphCloseQuirk) EngineHolder.getEngine().find(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
                return;
            case 9:
                // A fresh observer list is created for each instance, so no two type-9 instances
                // share listeners.
                this.target = new ObserverList();
                return;
            case 22:
                // An access-ordered map, so reads move entries to the end.
                this.target = new LinkedHashMap(0, 0.75f, true);
                return;
            case 28:
                // A plain map with no ordering, unlike the access-ordered map used for type 22.
                this.target = new HashMap();
                return;
            default:
                // A new option store is created and passed on, so the camera target settings
                // written by initOptions never touch a store shared with another instance.
                initOptions(OptionStore.create());
                return;
        }
    }

    /**
     * Type 25 keeps the navigation channel as target; any other type builds a mouse cursor channel
     * whose handler holds this instance, while target itself stays null.
     */
    public RoadmapSettings(EngineMessenger engineMessenger, int i) {
        this.type = i;
        switch (i) {
            case 25:
                // The response handler built here is the object that answers navigation method
                // calls once it is attached below.
                ResponseHandler responseHandler = new ResponseHandler(16);
                // The navigation channel is kept as the target, and its handler is attached after
                // the channel is stored.
                BasicChannel basicChannel = new BasicChannel(engineMessenger, "flutter/navigation", Messenger.STANDARD, null);
                this.target = basicChannel;
                basicChannel.setMethodCallHandler(responseHandler);
                return;
            default:
                // The adapter is given this instance, so mouse cursor calls that reach it can call
                // back into this object.
                PlatformAdapter platformAdapter = new PlatformAdapter(25, this);
                BasicChannel mouseCursorChannel = new BasicChannel(engineMessenger, "flutter/mousecursor", MouseCursorCodec.STANDARD, null);
                // The channel is not stored in a field, so after this constructor returns it stays
                // reachable only through the messenger it was registered on.
                mouseCursorChannel.setMethodCallHandler(platformAdapter);
                return;
        }
    }

    /**
     * Used for the binding role: getBinding later returns exactly the object stored here.
     */
    public RoadmapSettings(Binding binding) {
        this.type = 7;
        // Throwing null raises a NullPointerException, so a missing binding is never stored.
        if (binding == null) {
            throw null;
        }
        this.target = binding;
    }

    /**
     * Type 15 builds the emoji helper for the edit text directly; any other type nests a type-15
     * instance, which is the shape wrapKeyListener and setEnabledState expect.
     */
    public RoadmapSettings(EditText editText, int i) {
        this.type = i;
        switch (i) {
            case 15:
                this.target = new EmojiHelperInternal(editText);
                return;
            default:
                // Other types wrap a nested type-15 instance. wrapKeyListener and setEnabledState
                // reach the EmojiHelperInternal through that extra level.
                this.target = new RoadmapSettings(editText, 15);
                return;
        }
    }

    /**
     * Stores any object under any type, so the caller alone keeps the type and the target class
     * consistent with the methods it will call.
     */
    public RoadmapSettings(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * The type argument is absent here because initOptions always sets type to 6.
     */
    public RoadmapSettings(OptionStore options) {
        initOptions(options);
    }

    // Binds the option store and pins its target class and name to the camera manager.
    private void initOptions(OptionStore options) {
        // Type and target are set before validation, so a failure below leaves a half-built object
        // that is never returned to the caller.
        this.type = 6;
        this.target = options;
        // The target class must be absent or already CameraManager, and any other class fails.
        Class cls = (Class) options.get(TargetConfig.OPTION_TARGET_CLASS, null);
        if (cls != null && !cls.equals(CameraManager.class)) {
            // The failure helper gets the message pieces and this instance; if it returns instead
            // of throwing, the throw of null below still stops construction.
            Failures.fail("Invalid target class configuration for ", this, ": ", cls);
            throw null;
        }
        // The class is written even when it was already CameraManager, so after this line the
        // option holds CameraManager in every case that passed the check.
        options.put(TargetConfig.OPTION_TARGET_CLASS, CameraManager.class);
        // A name that was already set is kept. Otherwise one is generated as the canonical name, a
        // dash and a random UUID, so each instance gets a distinct name.
        if (options.get(TargetConfig.OPTION_TARGET_NAME, null) == null) {
            options.put(TargetConfig.OPTION_TARGET_NAME, CameraManager.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    /**
     * The instance is created lazily with type 0 and a null target.
     */
    public static synchronized RoadmapSettings getInstance() {
        RoadmapSettings preferences;
        // The static method already holds the class monitor and this block takes the same monitor
        // again, which Java allows because monitors are reentrant.
        synchronized (RoadmapSettings.class) {
            if (instance == null) {
                // The (int, boolean) constructor leaves target null, so the shared instance starts
                // with type 0 and no target.
                instance = new RoadmapSettings(0, false);
            }
            preferences = instance;
        }
        return preferences;
    }

    /**
     * Reached from dispatchMethodCall for type 27 with a SystemChromeHandler target; each
     * recognised call replies with success or error, an unrecognised one replies notImplemented,
     * and JSON failures not handled by a case reply with a message prefixed by "JSON error: ".
     */
    private void handleSystemMessage(MethodCall methodCall, MethodResult methodResult) {
        SystemChromeHandler systemChromeHandler = (SystemChromeHandler) this.target;
        // Without a platform adapter the call returns without answering the result at all.
        if (((PlatformAdapter) systemChromeHandler.platform) == null) {
            return;
        }
        // The method name is used for hashCode right away, so a call whose method is null throws
        // before any reply is sent.
        String method = (String) methodCall.method;
        Object arguments = methodCall.arguments;
        try {
            // The switch selects on the string hash, and each case re-checks with equals so a
            // colliding name falls through to notImplemented.
            switch (method.hashCode()) {
                case -1501580720:
                    if (method.equals("SystemNavigator.setFrameworkHandlesBack")) {
                        // The argument is unboxed from Boolean, so a null argument throws instead
                        // of reaching the back handler.
                        boolean handlesBack = (Boolean) arguments;
                        // When the host has no back handler the flag is dropped, yet the call
                        // still replies success.
                        BackHandler backHandler = (BackHandler) ((ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host).backHandler;
                        if (backHandler != null) {
                            backHandler.setFrameworkHandlesBack(handlesBack);
                        }
                        methodResult.success(null);
                        return;
                    }
                    break;
                case -931781241:
                    if (method.equals("Share.invoke")) {
                        String text = (String) arguments;
                        ActivityHost activityHost = (ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host;
                        // A plain-text send intent carrying the shared string is wrapped in a
                        // chooser with no title, so the user picks the target app.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        ((Activity) activityHost.activity).startActivity(Intent.createChooser(intent, null));
                        methodResult.success(null);
                        return;
                    }
                    break;
                case -766342101:
                    if (method.equals("SystemNavigator.pop")) {
                        ((Activity) ((ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host).activity).finish();
                        methodResult.success(null);
                        return;
                    }
                    break;
                case -720677196:
                    if (method.equals("Clipboard.setData")) {
                        // getString throws JSONException when "text" is missing, and that
                        // exception is caught by the outer handler, producing the "JSON error: "
                        // reply.
                        String string = ((JSONObject) arguments).getString("text");
                        ((ClipboardManager) ((Activity) ((ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host).activity).getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text label?", string));
                        methodResult.success(null);
                        return;
                    }
                    break;
                case -577225884:
                    if (method.equals("SystemChrome.setSystemUIChangeListener")) {
                        ActivityHost activityHost = (ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host;
                        View decorView = ((Activity) activityHost.activity).getWindow().getDecorView();
                        // The listener gets both the host and the decor view, so it can report
                        // visibility changes of that view back through the host.
                        decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(activityHost, decorView));
                        methodResult.success(null);
                        return;
                    }
                    break;
                case -548468504:
                    if (method.equals("SystemChrome.setApplicationSwitcherDescription")) {
                        try {
                            JSONObject jSONObject = (JSONObject) arguments;
                            // A missing primaryColor throws here and is answered by the inner
                            // catch with the bare message, without the "JSON error: " prefix.
                            int color = jSONObject.getInt("primaryColor");
                            // A non-zero colour is forced fully opaque by setting the top alpha
                            // byte, while 0 passes through unchanged. Example: 0x123456 becomes
                            // 0xFF123456.
                            if (color != 0) {
                                color |= 0xff000000;
                            }
                            String label = jSONObject.getString("label");
                            Activity activity = (Activity) ((ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host).activity;
                            // Below API 28 the older TaskDescription constructor is used with a
                            // null icon.
                            if (Build.VERSION.SDK_INT < 28) {
                                activity.setTaskDescription(new ActivityManager.TaskDescription(label, null, color));
                            } else {
                                // From API 28 a helper builds the task description from the label
                                // and colour alone.
                                activity.setTaskDescription(TaskDescriptions.create(label, color));
                            }
                            methodResult.success(null);
                            return;
                        } catch (JSONException e) {
                            methodResult.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    break;
                case -247230243:
                    if (method.equals("HapticFeedback.vibrate")) {
                        try {
                            // An unknown haptic name makes parse throw NoSuchFieldException, which
                            // is answered with an error instead of a vibration.
                            HapticType hapticType = HapticType.parse((String) arguments);
                            ((PlatformAdapter) systemChromeHandler.platform).vibrate(hapticType);
                            methodResult.success(null);
                            return;
                        } catch (NoSuchFieldException e) {
                            methodResult.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    break;
                case -215273374:
                    if (method.equals("SystemSound.play")) {
                        try {
                            // The sound name is parsed before the host is read, so an unknown name
                            // replies with an error and plays nothing.
                            SoundType soundType = SoundType.parse((String) arguments);
                            ActivityHost activityHost = (ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host;
                            // Only the click sound produces an effect. Any other parsed sound
                            // still replies success.
                            if (soundType == SoundType.CLICK) {
                                ((Activity) activityHost.activity).getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
                            }
                            methodResult.success(null);
                            return;
                        } catch (NoSuchFieldException e) {
                            methodResult.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    break;
                case 241845679:
                    if (method.equals("SystemChrome.restoreSystemUIOverlays")) {
                        ((ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host).restoreSystemUiOverlays();
                        methodResult.success(null);
                        return;
                    }
                    break;
                case 875995648:
                    if (method.equals("Clipboard.hasStrings")) {
                        // Replies with a JSON object whose "value" is true only when a primary
                        // clip exists and its description reports a text MIME type.
                        ClipboardManager clipboardManager = (ClipboardManager) ((Activity) ((ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host).activity).getSystemService(Context.CLIPBOARD_SERVICE);
                        boolean hasText = false;
                        if (clipboardManager.hasPrimaryClip()) {
                            ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
                            if (primaryClipDescription != null) {
                                hasText = primaryClipDescription.hasMimeType("text/*");
                            }
                        }
                        JSONObject result = new JSONObject();
                        // A JSONException from put here is caught by the outer handler.
                        result.put("value", hasText);
                        methodResult.success(result);
                        return;
                    }
                    break;
                case 1128339786:
                    if (method.equals("SystemChrome.setEnabledSystemUIMode")) {
                        try {
                            // The parsed mode is reduced to its ordinal and mapped onto a mode in
                            // the order chosen below; an unknown name throws NoSuchFieldException
                            // before any mode is set.
                            int ordinal = UiMode.parse((String) arguments).ordinal();
                            // Ordinals 0 to 2 map to their own modes, and every other ordinal
                            // falls back to edge-to-edge.
                            UiMode uiMode = UiMode.EDGE_TO_EDGE;
                            if (ordinal == 0) {
                                uiMode = UiMode.LEAN_BACK;
                            } else if (ordinal == 1) {
                                uiMode = UiMode.IMMERSIVE;
                            } else if (ordinal == 2) {
                                uiMode = UiMode.IMMERSIVE_STICKY;
                            }
                            ((PlatformAdapter) systemChromeHandler.platform).setEnabledSystemUiMode(uiMode);
                            methodResult.success(null);
                            return;
                        } catch (NoSuchFieldException e) {
                            methodResult.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    break;
                case 1390477857:
                    if (method.equals("SystemChrome.setSystemUIOverlayStyle")) {
                        try {
                            ((ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host).setOverlayStyle(SystemChromeHandler.parseOverlayStyle(systemChromeHandler, (JSONObject) arguments));
                            methodResult.success(null);
                            return;
                        } catch (JSONException | NoSuchFieldException e) {
                            methodResult.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    break;
                case 1514180520:
                    if (method.equals("Clipboard.getData")) {
                        // The requested format name may be null, in which case no parsing is
                        // attempted.
                        String formatName = (String) arguments;
                        ClipboardFormat clipboardFormat = null;
                        if (formatName != null) {
                            try {
                                clipboardFormat = ClipboardFormat.parse(formatName);
                            } catch (NoSuchFieldException unused) {
                                methodResult.error("error", "No such clipboard content format: " + formatName, null);
                            }
                        }
                        // The adapter receives the parsed format, or null when no format name was
                        // sent, and returns the clipboard text or null.
                        CharSequence data = ((PlatformAdapter) systemChromeHandler.platform).getData(clipboardFormat);
                        // Text is wrapped as {"text": data}; when the adapter finds nothing the
                        // reply is success with null rather than an error.
                        if (data != null) {
                            JSONObject result = new JSONObject();
                            result.put("text", data);
                            methodResult.success(result);
                            return;
                        }
                        methodResult.success(null);
                        return;
                    }
                    break;
                case 1674312266:
                    if (method.equals("SystemChrome.setEnabledSystemUIOverlays")) {
                        try {
                            ((PlatformAdapter) systemChromeHandler.platform).setEnabledOverlays(SystemChromeHandler.parseOverlays(systemChromeHandler, (JSONArray) arguments));
                            methodResult.success(null);
                            return;
                        } catch (JSONException | NoSuchFieldException e) {
                            methodResult.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    break;
                case 2119655719:
                    if (method.equals("SystemChrome.setPreferredOrientations")) {
                        try {
                            JSONArray jSONArray = (JSONArray) arguments;
                            // Zero means no entry has set a bit yet; a later entry can only
                            // replace it while it is still zero.
                            int firstOrientation = 0;
                            int orientationMask = 0;
                            // Each recognised orientation ordinal adds one bit: 0 adds 1, 1 adds
                            // 4, 2 adds 2 and 3 adds 8. Ordinals above 3 add nothing.
                            for (int index = 0; index < jSONArray.length(); index++) {
                                // Each entry is parsed by name, and one unknown name throws
                                // NoSuchFieldException, so the orientation is left unchanged for
                                // the whole list.
                                int ordinal = Orientation.parse(jSONArray.getString(index)).ordinal();
                                if (ordinal == 0) {
                                    orientationMask |= 1;
                                } else if (ordinal == 1) {
                                    orientationMask |= 4;
                                } else if (ordinal == 2) {
                                    orientationMask |= 2;
                                } else if (ordinal == 3) {
                                    orientationMask |= 8;
                                }
                                // firstOrientation keeps the bit of the first entry that set any bit, and later
                                // entries never change it. Example: entries with bits 2 then 4
                                // give orientationMask = 6 and firstOrientation = 2.
                                if (firstOrientation == 0) {
                                    firstOrientation = orientationMask;
                                }
                            }
                            // The activity is read only after the whole list parsed, so a parse
                            // error leaves the current orientation untouched.
                            Activity activity = (Activity) ((ActivityHost) ((PlatformAdapter) systemChromeHandler.platform).host).activity;
                            // Maps the set of allowed orientations (and the first one requested) to a screen orientation constant.
                            int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            // An empty or unrecognised list leaves the mask at 0, which maps to -1
                            // (unspecified). Single bits and some pairs map directly. For example,
                            // mask 5 maps to 12 and mask 15 maps to 13.
                            if (orientationMask != 0) {
                                // Masks 1 and 5 through 15 are all covered, but mask 1 falls to
                                // default and keeps the portrait value set above.
                                switch (orientationMask) {
                                    case 2:
                                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                        break;
                                    case 3:
                                    case 6:
                                    case 7:
                                    case 9:
                                    case 12:
                                    case 13:
                                    case 14:
                                        // For mixed masks the first requested bit decides.
                                        // Example: mask 6 with firstOrientation = 2 gives 0, and with firstOrientation = 4
                                        // gives 9. If firstOrientation is 1 the default of 1 stays.
                                        if (firstOrientation == 2) {
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                        } else if (firstOrientation == 4) {
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                        } else if (firstOrientation == 8) {
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                        }
                                        break;
                                    case 4:
                                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                        break;
                                    case 5:
                                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                                        break;
                                    case 8:
                                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                        break;
                                    case 10:
                                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                                        break;
                                    case 11:
                                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                                        break;
                                    case 15:
                                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                            }
                            // The computed constant is applied to the activity in one call, after
                            // the whole mask has been mapped.
                            activity.setRequestedOrientation(requestedOrientation);
                            methodResult.success(null);
                            return;
                        } catch (JSONException | NoSuchFieldException e) {
                            methodResult.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Reached by break both when no hash matches and when a hash matches but the name
            // differs.
            methodResult.notImplemented();
        } catch (JSONException e) {
            // Catches JSONException raised outside the per-case handlers, such as a missing "text"
            // key or a failed put into a reply object.
            methodResult.error("error", "JSON error: " + e.getMessage(), null);
        }
    }

    /**
     * Pairs with get: the source stored here becomes the target that get delegates to, and target
     * is cast to Source first, so it must hold null or a Source.
     */
    public static void setDelegate(RoadmapSettings settings, Source source) {
        // The delegate can be set only once. A second call throws and leaves the first delegate in
        // place.
        if (((Source) settings.target) != null) {
            throw new IllegalStateException();
        }
        // Once stored the delegate stays, since no code here resets target for this role.
        settings.target = source;
    }

    @Override
    public void sendMessage(String str, MessageHandler messageHandler, Messenger messenger) {
        ((MessengerHost) this.target).send(str, messageHandler, messenger);
    }

    /**
     * Meant for type-6 instances, whose target is the OptionStore filled by initOptions; each call
     * builds a new factory from the current options.
     */
    public ChannelFactory createChannelFactory() {
        return new ChannelFactory(FactoryBuilder.build((OptionStore) this.target));
    }

    /**
     * Expects target to be a nested type-15 instance whose own target is the emoji helper, as
     * built by the EditText constructor for any other type.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        // Number key listeners are returned unchanged before any other check.
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        // Type 15 is expected to be nested in target, and a null inner helper throws. Number key
        // listeners are returned before this check, so they never reach it.
        if (((EmojiHelperInternal) ((RoadmapSettings) this.target).target) == null) {
            throw null;
        }
        if (keyListener instanceof ForwardingKeyListener) {
            return keyListener;
        }
        // A null listener stays null, and an already forwarding listener is returned as is, so
        // nothing is ever wrapped twice.
        if (keyListener == null) {
            return null;
        }
        // Any other non-null listener gets a new ForwardingKeyListener around it; for example, a
        // plain text listener comes back wrapped once.
        return keyListener instanceof NumberKeyListener ? keyListener : new ForwardingKeyListener(keyListener);
    }

    /**
     * Expects a ListenerHolder target; only an inactive subscription is removed, and removal
     * matches by equals, so removing one that is absent has no effect.
     */
    public void removeListener(Subscription subscription) {
        // Active subscriptions are left registered. Removal happens under the list's own monitor.
        if (subscription.active) {
            return;
        }
        ListenerHolder listenerHolder = (ListenerHolder) this.target;
        // Locking on the list itself means other code that locks the same list sees either the
        // full list or the list without this subscription.
        synchronized ((ArrayList) listenerHolder.listeners) {
            ((ArrayList) listenerHolder.listeners).remove(subscription);
        }
    }

    /**
     * Expects an AccessibilityHost target; with no bridge the message is answered with null at
     * once, otherwise the map's "type" picks an action and the reply follows.
     */
    public void handleAccessibilityMessage(Object obj, MessageReply reply) {
        AccessibilityHost accessibilityHost = (AccessibilityHost) this.target;
        if (((io.flutter.view.a) accessibilityHost.bridge) == null) {
            reply.reply(null);
            return;
        }
        HashMap hashMap = (HashMap) obj;
        String type = (String) hashMap.get("type");
        // Only tooltip and announce read this nested map, so those two types need a data map,
        // while the node-based types ignore it.
        HashMap data = (HashMap) hashMap.get("data");
        // A string switch on a null type throws NullPointerException before any reply is sent.
        switch (type) {
            case "tooltip": {
                String message = (String) data.get("message");
                if (message != null) {
                    io.flutter.view.AccessibilityBridge bridge = ((io.flutter.view.a) accessibilityHost.bridge).a;
                    // Tooltips are sent as events only below API 28, and on newer versions nothing
                    // is sent.
                    if (Build.VERSION.SDK_INT >= 28) {
                        break;
                    }
                    // The event is a window-state-changed event whose text list carries the
                    // tooltip message, sent through the bridge.
                    AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    event.getText().add(message);
                    bridge.sendAccessibilityEvent(event);
                }
                break;
            }
            case "announce": {
                String message = (String) data.get("message");
                if (message != null) {
                    io.flutter.view.a handler = (io.flutter.view.a) accessibilityHost.bridge;
                    // From API 36 a deprecation warning is logged, but the announcement is still
                    // made.
                    if (Build.VERSION.SDK_INT >= 36) {
                        handler.getClass();
                        Log.w("AccessibilityBridge", "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                    }
                    // The announcement goes through the bridge's root view, which passes the
                    // message to the accessibility service.
                    handler.a.rootAccessibilityView.announceForAccessibility(message);
                }
                break;
            }
            case "tap": {
                // Node-based messages read "nodeId" from the top-level map, not from "data"; a
                // missing id sends no event but still gets the reply below.
                Integer nodeId = (Integer) hashMap.get("nodeId");
                if (nodeId != null) {
                    ((io.flutter.view.a) accessibilityHost.bridge).a.sendAccessibilityEvent(nodeId.intValue(), AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                break;
            }
            case "focus": {
                Integer nodeId = (Integer) hashMap.get("nodeId");
                if (nodeId != null) {
                    ((io.flutter.view.a) accessibilityHost.bridge).a.sendAccessibilityEvent(nodeId.intValue(), AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                break;
            }
            case "longPress": {
                Integer nodeId = (Integer) hashMap.get("nodeId");
                if (nodeId != null) {
                    ((io.flutter.view.a) accessibilityHost.bridge).a.sendAccessibilityEvent(nodeId.intValue(), AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                }
                break;
            }
            default:
                break;
        }
        // Every message is answered with null, including unknown types and those without a node
        // id.
        reply.reply(null);
    }

    /**
     * Expects the nested layout built by the EditText constructor for non-15 types, reaching the
     * text watcher through two target levels.
     */
    public void setEnabledState(boolean enabled) {
        EmojiTextWatcher textWatcher = (EmojiTextWatcher) ((EmojiHelperInternal) ((RoadmapSettings) this.target).target).textWatcher;
        // Setting the same state again does nothing. Otherwise any existing callback is
        // unregistered under the registry write lock before the flag flips.
        if (textWatcher.enabled == enabled) {
            return;
        }
        if (textWatcher.initCallback != null) {
            EmojiCompat emojiCompat = EmojiCompat.getInstance();
            InitCallback initCallback = textWatcher.initCallback;
            emojiCompat.getClass();
            Preconditions.checkNotNull(initCallback, "initCallback cannot be null");
            // The emoji registry's write lock guards its callback list, so the removal does not
            // race with readers iterating it.
            ReentrantReadWriteLock reentrantReadWriteLock = emojiCompat.lock;
            reentrantReadWriteLock.writeLock().lock();
            try {
                emojiCompat.callbacks.remove(initCallback);
            } finally {
                reentrantReadWriteLock.writeLock().unlock();
            }
        }
        // The flag changes only after the old callback was removed, so a disabled watcher keeps no
        // registration.
        textWatcher.enabled = enabled;
        if (enabled) {
            // Registration happens only when enabling, after the flag is already true.
            EmojiTextWatcher.register(textWatcher.editText, EmojiCompat.getInstance().callbacks());
        }
    }

    /**
     * Only the type is set here. The boolean is unused, and the target stays null.
     */
    public RoadmapSettings(int i, boolean z) {
        this.type = i;
    }

    @Override
    public ListenableFuture apply(Object obj) {
        return FutureUtils.wrap(((Transform) this.target).applyTo(obj));
    }

    @Override
    public void onResult(Object obj) {
        switch (this.type) {
            case 19: {
                Void result = (Void) obj;
                return;
            }
            default: {
                Void result = (Void) obj;
                return;
            }
        }
    }

    @Override
    public Object get() {
        Source delegate = (Source) this.target;
        // Reading before a delegate is set throws instead of returning null.
        if (delegate != null) {
            return delegate.get();
        }
        throw new IllegalStateException();
    }

    @Override
    public void onSuccess(Object obj) {
        ((ResultSink) this.target).success(obj);
    }

    @Override
    public void onError(Object obj, String str) {
        ((ResultSink) this.target).error("sqlite_error", str, obj);
    }

    @Override
    public void sendEvent(String str, MessageHandler messageHandler) {
        ((MessengerHost) this.target).send(str, messageHandler, null);
    }

    @Override
    public void dispatchMethodCall(MethodCall methodCall, MethodResult methodResult) {
        switch (this.type) {
            case 21: {
                LocalizationChannel localizationChannel = (LocalizationChannel) this.target;
                // Without a localization plugin the call returns without replying.
                if (((LocalizationPlugin) localizationChannel.localizationPlugin) == null) {
                    return;
                }
                String method = (String) methodCall.method;
                if (!method.equals("Localization.getStringResource")) {
                    methodResult.notImplemented();
                    return;
                }
                JSONObject jSONObject = (JSONObject) methodCall.arguments;
                try {
                    String key = jSONObject.getString("key");
                    // The locale is optional: when absent, null is passed, and the plugin's string
                    // goes back as the success value.
                    methodResult.success(((LocalizationPlugin) localizationChannel.localizationPlugin).getLocalizedString(key, jSONObject.has("locale") ? jSONObject.getString("locale") : null));
                    return;
                } catch (JSONException e) {
                    methodResult.error("error", e.getMessage(), null);
                    return;
                }
            }
            case 27:
                handleSystemMessage(methodCall, methodResult);
                return;
            default: {
                ChannelHandler channelHandler = (ChannelHandler) this.target;
                // The controller held by the handler is read once here; the cases below read it
                // again through the handler.
                PlatformViewsController platformViewsController = (PlatformViewsController) channelHandler.delegate;
                // With no platform views controller the call returns without any reply.
                if (platformViewsController == null) {
                    return;
                }
                String method = (String) methodCall.method;
                Object arguments = methodCall.arguments;
                switch (method) {
                    case "create": {
                        Map map = (Map) arguments;
                        // The params bytes are wrapped only when the key is present, so a create
                        // request without params still proceeds.
                        if (map.containsKey("params")) {
                            ByteBuffer.wrap((byte[]) map.get("params"));
                        }
                        try {
                            ((Integer) map.get("id")).intValue();
                            String viewType = (String) map.get("viewType");
                            ((Integer) map.get("direction")).intValue();
                            // A view type missing from the registry throws IllegalStateException,
                            // answered with an error carrying the stack trace.
                            if (((HashMap) ((PlatformViews) ((PlatformViewsController) channelHandler.delegate).platformViews).registry.viewTypes).get(viewType) == null) {
                                throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
                            }
                            throw new ClassCastException();
                        } catch (IllegalStateException e) {
                            methodResult.error("error", Log.getStackTraceString(e), null);
                            break;
                        }
                    }
                    case "clearFocus": {
                        // The argument is the bare view id, unboxed from Integer.
                        int viewId = (Integer) arguments;
                        try {
                            if (((PlatformViews) ((PlatformViewsController) channelHandler.delegate).platformViews).views.get(viewId) != null) {
                                throw new ClassCastException();
                            }
                            // An unknown view id is logged and still answered with success.
                            Log.e("PlatformViewsController2", "Clearing focus on an unknown view with id: " + viewId);
                            methodResult.success(null);
                            break;
                        } catch (IllegalStateException e) {
                            methodResult.error("error", Log.getStackTraceString(e), null);
                            break;
                        }
                    }
                    case "touch": {
                        // Each of the first 16 elements is read and cast before the lookup, so a
                        // shorter list or a wrongly typed entry throws before any reply.
                        List list = (List) arguments;
                        int viewId = (Integer) list.get(0);
                        Number number = (Number) list.get(1);
                        Number number2 = (Number) list.get(2);
                        ((Integer) list.get(3)).getClass();
                        ((Integer) list.get(4)).getClass();
                        list.get(5);
                        list.get(6);
                        ((Integer) list.get(7)).getClass();
                        ((Integer) list.get(8)).getClass();
                        ((Double) list.get(9)).getClass();
                        ((Double) list.get(10)).getClass();
                        ((Integer) list.get(11)).getClass();
                        ((Integer) list.get(12)).getClass();
                        ((Integer) list.get(13)).getClass();
                        ((Integer) list.get(14)).getClass();
                        ((Number) list.get(15)).longValue();
                        try {
                            PlatformViewsController controller = (PlatformViewsController) channelHandler.delegate;
                            controller.getClass();
                            PlatformViews platformViews = (PlatformViews) controller.platformViews;
                            float density = platformViews.context.getResources().getDisplayMetrics().density;
                            if (platformViews.views.get(viewId) != null) {
                                throw new ClassCastException();
                            }
                            // As with clearFocus, an unknown id is logged and answered with
                            // success.
                            Log.e("PlatformViewsController2", "Sending touch to an unknown view with id: " + viewId);
                            methodResult.success(null);
                            break;
                        } catch (IllegalStateException e) {
                            methodResult.error("error", Log.getStackTraceString(e), null);
                            break;
                        }
                    }
                    case "setDirection": {
                        Map map = (Map) arguments;
                        // The map must carry an integer "id" and "direction"; both are unboxed
                        // before the lookup.
                        int viewId = (Integer) map.get("id");
                        ((Integer) map.get("direction")).getClass();
                        try {
                            if (((PlatformViews) ((PlatformViewsController) channelHandler.delegate).platformViews).views.get(viewId) != null) {
                                throw new ClassCastException();
                            }
                            // An unknown view id is logged and still answered with success.
                            Log.e("PlatformViewsController2", "Setting direction to an unknown view with id: " + viewId);
                            methodResult.success(null);
                            break;
                        } catch (IllegalStateException e) {
                            methodResult.error("error", Log.getStackTraceString(e), null);
                            break;
                        }
                    }
                    case "isSurfaceControlEnabled": {
                        // Reads the JNI handle of the controller's platform views directly,
                        // without going through the handler again.
                        FlutterJNI flutterJNI = ((PlatformViews) platformViewsController.platformViews).jni;
                        // Reports false when no JNI handle is attached.
                        methodResult.success(Boolean.valueOf(flutterJNI != null ? flutterJNI.IsSurfaceControlEnabled() : false));
                        break;
                    }
                    case "dispose": {
                        int viewId = (Integer) ((Map) arguments).get("id");
                        try {
                            ((PlatformViewsController) channelHandler.delegate).dispose(viewId);
                            methodResult.success(null);
                            break;
                        } catch (IllegalStateException e) {
                            methodResult.error("error", Log.getStackTraceString(e), null);
                            break;
                        }
                    }
                    default:
                        // Any command not listed above is answered notImplemented.
                        methodResult.notImplemented();
                        break;
                }
                return;
            }
        }
    }

    @Override
    public Binding getBinding() {
        return (Binding) this.target;
    }

    @Override
    public void onConnectionResult(ConnectionResult connectionResult) {
        com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a) this.target;
        // Code 0 continues the connection. Any other code is forwarded to the failure listener if
        // one is set.
        if (connectionResult.code == 0) {
            client.l(null, client.w);
            return;
        }
        // No failure listener means a failed connection result is dropped without any further
        // call.
        ChannelHandler channelHandler = client.o;
        if (channelHandler != null) {
            ((Transformer) channelHandler.delegate).onConnectionFailed(connectionResult);
        }
    }

    @Override
    public Messenger createMessenger(MessengerConfig messengerConfig) {
        return ((MessengerHost) this.target).createMessenger(messengerConfig);
    }

    @Override
    public void shutdown(Throwable th) {
        switch (this.type) {
            case 19:
                ((Closer) this.target).close();
                return;
            default: {
                CameraRegistry cameraRegistry = (CameraRegistry) this.target;
                // The task is built once and then either run here or posted to the main thread
                // below.
                MainThreadTask task = new MainThreadTask(15, cameraRegistry);
                // Running the task directly on the main thread matters: posting it and then
                // waiting on the latch from the main thread would block that thread until the
                // timeout.
                if (ThreadUtils.isMainThread()) {
                    task.run();
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // Off the main thread the task is posted and this thread blocks until the task
                    // counts the latch down. A failed post fails the precondition, and waiting
                    // more than 30000 ms throws.
                    Preconditions.checkState("Unable to post to main thread", new Handler(Looper.getMainLooper()).post(new LatchedTask(12, task, countDownLatch)));
                    try {
                        if (!countDownLatch.await(30000L, TimeUnit.MILLISECONDS)) {
                            throw new IllegalStateException("Timeout to wait main thread execution");
                        }
                    } catch (InterruptedException e) {
                        // Interruption while waiting is rethrown wrapped, so shutdown does not
                        // continue half-done.
                        throw new CameraException(e);
                    }
                }
                // Without a manager there is nothing to detach, and a completed null future is
                // used.
                CameraManager cameraManager = cameraRegistry.manager;
                ListenableFuture shutdownFuture;
                if (cameraManager != null) {
                    CopyOnWriteArrayList entries = cameraManager.observers.entries;
                    // Drop every entry that belongs to this registry, compacting the list in place.
                    int lastIndex = entries.size() - 1;
                    int index = 0;
                    // Worked example: entries [A, B, C, D] where A and C belong to this registry
                    // become [B, D, C, D] with index 2, and the tail loop below removes positions
                    // 3 and 2, leaving [B, D]. An empty list keeps index 0 and removes nothing.
                    if (lastIndex >= 0) {
                        int writeIndex = 0;
                        while (true) {
                            Object entry = entries.get(index);
                            if (!((RegistryEntry) entry).owner.equals(cameraRegistry)) {
                                if (writeIndex != index) {
                                    entries.set(writeIndex, entry);
                                }
                                writeIndex++;
                            }
                            if (index == lastIndex) {
                                index = writeIndex;
                                break;
                            }
                            index++;
                        }
                    }
                    // index equals the size when no entry matched, so the tail removal is skipped.
                    if (index < entries.size()) {
                        int removeIndex = entries.size() - 1;
                        if (index <= removeIndex) {
                            // Removing from the tail backwards means no remaining element shifts.
                            // Each remove on a CopyOnWriteArrayList copies the array, so readers
                            // still see a consistent snapshot.
                            while (true) {
                                entries.remove(removeIndex);
                                if (removeIndex == index) {
                                    break;
                                }
                                removeIndex--;
                            }
                        }
                    }
                    // The manager is read again from the registry before locking, and its own lock
                    // guards the state change below.
                    CameraManager activeManager = cameraRegistry.manager;
                    Object lock = activeManager.lock;
                    synchronized (lock) {
                        // Pending retries posted with this token are dropped under the lock, so
                        // none can run after the state changes.
                        activeManager.handler.removeCallbacksAndMessages("retry_token");
                        // Ordinal 0 moves straight to SHUTDOWN with an already-completed future,
                        // and ordinal 1 refuses to shut down. Ordinals 2 and 3 start a release and
                        // build a new future. Any other ordinal reuses the future already stored
                        // on the manager.
                        int ordinal = activeManager.state.ordinal();
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                            }
                            if (ordinal == 2 || ordinal == 3) {
                                activeManager.state = InitState.SHUTDOWN;
                                // The worker is released before the new future is built, so the
                                // resolver starts from a released worker.
                                CameraManager.release(activeManager.worker);
                                // The new future comes from a resolver built on the manager and is
                                // stored there, so later shutdowns at other ordinals reuse it.
                                activeManager.shutdownFuture = FutureAdapter.getFuture(new ShutdownResolver(2, activeManager));
                            }
                            shutdownFuture = activeManager.shutdownFuture;
                        } else {
                            activeManager.state = InitState.SHUTDOWN;
                            shutdownFuture = ImmediateFutures.NULL;
                        }
                    }
                } else {
                    shutdownFuture = ImmediateFutures.NULL;
                }
                shutdownFuture.getClass();
                // The registry's own lock is taken only after the manager lock is released, so the
                // two locks are never held together here.
                synchronized (cameraRegistry.lock) {
                    // Session, future, listeners and pending callbacks are reset together under
                    // one lock, so readers holding the lock see either the old state or the
                    // cleared one.
                    cameraRegistry.session = null;
                    cameraRegistry.shutdownFuture = shutdownFuture;
                    cameraRegistry.listeners.clear();
                    cameraRegistry.pendingCallbacks.clear();
                }
                // The instances are cleared last, after the registry lock is released.
                cameraRegistry.setInstances(null, null);
                return;
            }
        }
    }

    @Override
    public void sendBuffer(String str, ByteBuffer byteBuffer) {
        ((MessengerHost) this.target).sendBufferWithReply(str, byteBuffer, null);
    }

    @Override
    public void sendBufferWithReply(String str, ByteBuffer byteBuffer, BinaryReply binaryReply) {
        ((MessengerHost) this.target).sendBufferWithReply(str, byteBuffer, binaryReply);
    }
}
