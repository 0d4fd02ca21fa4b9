/*
 * Caches a bitmap, a label and a content description for each activity component and user,
 * building each entry the first time it is requested. getCacheEntry is the central path. With
 * resolved activity info, it takes the label from the caller's label cache or from the activity,
 * and takes the icon from getFallbackIcon. Without info, it tries a stored icon file, then a
 * package-level entry keyed by the package with class ".", then a badged per-user default bitmap.
 * The lookup and fill methods synchronize on the entry map while they read or create entries. A
 * cached entry is returned unchanged on later hits, so stale entries only go away through
 * removeEntry, removePackageEntries, removeSmallIcons, deleteIcon, updateIcon or clear.
 */
package com.daltetia.android.larus.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.daltetia.android.larus.launcher.a.AppInfoResolver;
import com.daltetia.android.larus.launcher.a.IconDatabase;
import com.daltetia.android.larus.launcher.a.LauncherActivityInfo;
import com.daltetia.android.larus.launcher.a.UserHandleWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps all its state in instance maps, so two instances built on one context cache entries
 * separately. Both would still read and delete the same icon files in the app's private storage.
 */
public final class IconCache {

    /**
     * Identifies a cache slot by component and user. Package-level slots reuse this key with a
     * ComponentName whose class part is "." (see getPackageEntry). removePackageEntries relies on
     * that, since it matches keys by package name alone.
     */
    private static final class CacheKey {
        /**
         * componentName of an activity or a package
         */
        public ComponentName componentName;

        /**
         * Part of equality and hashing, so the same component looked up for two users produces two
         * independent entries with their own labels and icons.
         */
        public UserHandleWrapper user;

        /**
         * Stores the references as given. Both must be non-null, because equals and hashCode
         * dereference them without checks.
         */
        CacheKey(final ComponentName componentName, final UserHandleWrapper user) {
            this.componentName = componentName;
            this.user = user;
        }

        @Override
        public final boolean equals(final Object o) {
            // The map holds only CacheKey keys, and HashMap compares a lookup key against stored
            // keys, so the cast succeeds for every lookup made by this class.
            final CacheKey other = (CacheKey) o;
            return other.componentName.equals(componentName) && other.user.equals(user);
        }

        @Override
        public final int hashCode() {
            // Equal keys have equal component and user hashes and therefore equal sums, which is
            // all HashMap needs. Unequal keys may still collide and are then told apart by equals.
            return componentName.hashCode() + user.hashCode();
        }
    }

    /**
     * Mutable holder handed out by reference: getCacheEntry and getPackageEntry return the
     * instance stored in the map, so writes such as those in updateIcon are what later lookups
     * see. contentDescription stays null for entries built without activity info. A package
     * entry's icon can stay null when neither the package nor a stored file is found.
     */
    private static final class CacheEntry {

        public Bitmap icon;

        /**
         * Activity entries store a String here, while package entries keep the CharSequence from
         * ApplicationInfo.loadLabel unchanged.
         */
        public CharSequence label;

        public CharSequence contentDescription;

    }


    /**
     * Used for the launcher's own resources, private file input and deletion, the platform
     * codename lookup and bitmap conversion in IconUtils.
     */
    private final Context       context;
    /**
     * Guarded by synchronizing on this map in the lookup, fill, removeEntry, removeSmallIcons and
     * clear methods. Keys are component plus user; package-level keys use class ".".
     */
    private final HashMap<CacheKey, CacheEntry> cache;
    /**
     * Supplies the per-user content description for activity labels and the user badge drawn onto
     * default icons.
     */
    private final IconDatabase userHelper;
    private final PackageManager packageManager;
    /**
     * Turns an intent plus user into a LauncherActivityInfo. A null result sends getCacheEntry
     * down its no-info path of file, package entry and default icon.
     */
    private final AppInfoResolver appInfoResolver;
    /**
     * Set once in the constructor and read by loadDrawable on every resource load, so all icons,
     * including the default one, are requested at this density.
     */
    private int iconDensity;
    /**
     * One default bitmap per user, created on demand by getDefaultIcon. isDefaultIcon compares
     * against these exact instances, and clear leaves this map untouched.
     */
    private final HashMap<UserHandleWrapper, Bitmap> defaultIcons;


    /**
     * Returns the entry for (component, user), building it on a miss. On a hit the stored entry is
     * returned as is, so info, labelCache and useLowResPackageIcon only matter the first time.
     * Every caller in this class holds the cache monitor. useLowResPackageIcon is true from the
     * two intent-based callers and false from the two that receive info directly.
     */
    private CacheEntry getCacheEntry(final ComponentName component, final LauncherActivityInfo info, final HashMap labelCache,
                                     final UserHandleWrapper user, final boolean useLowResPackageIcon) {
        final CacheKey cacheKey = new CacheKey(component, user);
        CacheEntry entry = cache.get(cacheKey);
        // A miss inserts the new entry before filling it. The fields assigned below therefore go
        // straight into the instance the map holds, and a second request for the same key finds
        // this instance instead of building another.
        if (entry == null) {
            entry = new CacheEntry();
            cache.put(cacheKey, entry);
            // The label cache is keyed by info.getComponentName(), not by the component argument
            // that keys this cache, so the two maps can use different names for the same entry.
            if(info != null) {
                final ComponentName componentName = info.getComponentName();
                // A label cache hit skips both getLabel and the fixed-label override below,
                // reusing whatever was stored for that component. The stored value is cast to
                // CharSequence and kept as a String.
                if ((labelCache != null) && labelCache.containsKey(componentName)) {
                    entry.label = ((CharSequence) labelCache.get(componentName)).toString();
                } else {
                    // The activity's label is taken first and may then be replaced by the fixed
                    // label in the check below.
                    entry.label = info.getLabel().toString();
                    try {
                        // Give the purchase activity a fixed label
                        if (componentName.getPackageName().compareTo("com.daltetia.android.larus.launcher") == 0
                                && componentName.getClassName().compareTo("com.daltetia.android.larus.launcher.BuyActivity") == 0) {
                            entry.label = "Buy Larus Launcher";
                        }
                    } catch (Exception e) {
                    }
                    // Writes the final label, override included, back into the caller's map, so
                    // later builds that share this map skip getLabel for the same component.
                    if (labelCache != null) {
                        labelCache.put(componentName, entry.label);
                    }
                }
                // Computed after any override, so the description is derived by userHelper from
                // the label actually stored, together with the user.
                entry.contentDescription = userHelper.getContentDescription(entry.label, user);
                // The ApplicationInfo obtained from the activity info is modified in place on the
                // next lines before it is handed to getFallbackIcon.
                final ApplicationInfo appInfo = info.getApplicationInfo();
                if (appInfo.name == null) {
                    appInfo.name = info.getLabel().toString();
                }
                // getFallbackIcon matches its class-name tests against className, so this must run
                // before the call below. Using the activity's class rather than the application's
                // lets two activities of one package get different replacements. For example, a
                // dialer activity and a contacts activity in the same contacts package each get
                // their own icon.
                appInfo.className = info.getComponentName().getClassName();
                // The chosen drawable is rasterised once here, and later hits return the stored
                // bitmap without loading resources again.
                entry.icon = IconUtils.drawableToBitmap(getFallbackIcon(appInfo),context);
            } else {
                // Without activity info the only label source is the package entry below, so the
                // label starts empty. contentDescription is left null on this path.
                entry.label = "";

                // Icon is not in the cache.
                final Bitmap bitmap = readIconFile(component, user);
                // A stored icon file takes priority over the package icon and the default.
                // readIconFile returns null for any user other than the current one, so other
                // users go straight to the fallbacks.
                if (bitmap != null) {
                    entry.icon = bitmap;
                } else {
                    // When true, the package-level entry may supply both the icon and the label,
                    // replacing the empty label set above.
                    if (useLowResPackageIcon) {
                        // Check if the icon is present as the package icon
                        final CacheEntry packageEntry = getPackageEntry(component.getPackageName(), user);
                        // getPackageEntry returns an entry in every case, but its icon may be
                        // null. Example: if the package is unknown and has no stored file, the
                        // entry's icon is null and its label is "", so the check below still falls
                        // through to the default icon.
                        if (packageEntry != null) {
                            entry.icon = packageEntry.icon;
                            entry.label = packageEntry.label;
                        }
                    }
                    // Reached when no file or package icon was found. The shared per-user default
                    // bitmap is stored itself rather than a copy, which is what lets isDefaultIcon
                    // recognise this entry by identity.
                    if (entry.icon == null) {
                        entry.icon = getDefaultIcon(user);
                    }
                }
            }

        }
        // The caller receives the map's own instance, so fields it reads stay in step with later
        // updates made to this entry.
        return entry;
    }

    /**
     * Looks up the icon for an intent's explicit component under the cache lock, resolving the
     * activity for the given user first. Either a resolved activity or the stored-file,
     * package-entry and default chain supplies the bitmap.
     */
    private Bitmap getIconForIntent(final Intent intent, final UserHandleWrapper user) {
        synchronized (cache) {
            final ComponentName component = intent.getComponent();

            // An intent with no explicit component gets the user's default icon directly, and no
            // cache entry is created for it.
            if (component == null) {
                return getDefaultIcon(user);
            } else {

                // If resolution yields null, getCacheEntry takes its no-info path with the
                // package-icon fallback enabled.
                final LauncherActivityInfo info = appInfoResolver.resolveActivity(intent, user);
                final CacheEntry entry = getCacheEntry(component, info, null, user, true);

                return entry.icon;
            }
        }
    }

    /**
     * Builds the private-storage file name for a component's stored icon. Example:
     * ComponentName("com.example.notes", "com.example.notes.Main") flattens to
     * "com.example.notes/.Main", and replacing the separator gives "icon_com.example.notes_.Main".
     * A package-level key with class "." gives "icon_com.example.notes_.".
     */
    private static String getIconFileName(final ComponentName componentName) {
        final String componentNameStr = componentName.flattenToShortString();
        return "icon_" + componentNameStr.replace(File.separatorChar, '_');
    }

    /**
     * Chooses the drawable for an activity entry. When the codename is exactly kitkat or lollipop,
     * the package prefix picks a group, then a sub-group, and class-name substring tests pick a
     * bundled replacement drawn in the matching codename's style. The first match returns.
     * Unmatched names and all other codenames use the app's own icon resource, then the system
     * default app icon. Requires packageName and className to be set.
     */
    private Drawable getFallbackIcon(final ApplicationInfo appinfo) {

        // Read once and compared by exact value throughout, so a codename differing in case or
        // carrying a suffix matches none of the table and goes to the resource lookup.
        final String androidVersionCodename = AndroidVersion.getCodename(context);

        // Guards the whole table. Inside it the codename is one of the two values, so every pair
        // of lollipop/kitkat returns below returns on one of its two lines, and a class-name match
        // never falls through to the resource lookup.
        if ((androidVersionCodename.compareTo("kitkat") == 0) ||
                (androidVersionCodename.compareTo("lollipop") == 0)) {

            // Top-level prefix groups are tested in order, and only the first matching group is
            // examined. A package that matches a group but none of its sub-groups or class tests
            // goes to the resource lookup, not to a later group. The second prefix here also
            // begins with com.android, so such packages are handled by this group rather than the
            // broader com.android group below.
            if (appinfo.packageName.startsWith("com.htc") || appinfo.packageName.startsWith("com.android.htc")) {
                // Sub-groups narrow by package prefix. startsWith means any package extending a
                // listed prefix also qualifies, for example one with an extra segment appended.
                if (appinfo.packageName.startsWith("com.android.htccontacts") ||
                        appinfo.packageName.startsWith("com.htc.contacts")) {
                    // Class tests use contains, not equality, and are case-sensitive. For example,
                    // a class ending in .DialtactsActivity matches via DialtactsActivity, and one
                    // ending in .MyDialerActivityHelper matches via DialerActivity. Both get the
                    // phone replacement.
                    if (appinfo.className.contains("DialtactsActivity") ||
                            appinfo.className.contains("DialerEntryActivity") ||
                            appinfo.className.contains("DialerTabActivity") ||
                            appinfo.className.contains("DialerTabDialerActivity") ||
                            appinfo.className.contains("DialerActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("PeopleActivity") ||
                            appinfo.className.contains("ContactsEntryActivity") ||
                            appinfo.className.contains("Contact")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);

                    }
                } else if (appinfo.packageName.startsWith("com.htc.mms") ||
                        appinfo.packageName.startsWith("com.android.htc")) {
                    // Launcher is one of the accepted fragments, so any class of these packages
                    // whose name contains it also takes the messaging replacement.
                    if (appinfo.className.contains("ConversationList") ||
                            appinfo.className.contains("ConversationComposer") ||
                            appinfo.className.contains("Launcher")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.email") ||
                        appinfo.packageName.startsWith("com.android.htcemail")) {
                    if (appinfo.className.contains("Email") ||
                            appinfo.className.contains("Launcher") ||
                            appinfo.className.contains("Welcome")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.android.browser") ||
                        appinfo.packageName.startsWith("com.htc.android.app.sbrowser") ||
                        appinfo.packageName.startsWith("com.htc.browser")) {
                    if (appinfo.className.contains("Launcher") ||
                            appinfo.className.contains("Browser")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.camera") ||
                        appinfo.packageName.startsWith("com.htc.android.camera") ||
                        appinfo.packageName.startsWith("com.android.htc.camera")) {
                    if (appinfo.className.contains("Camera") ||
                            appinfo.className.contains("Launcher")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.android.gallery3d") ||
                        appinfo.packageName.startsWith("com.htc.gallery")) {
                    // Launcher and Gallery are tested before Camera. A class containing both
                    // Gallery and Camera therefore gets the gallery icon, and only names with
                    // Camera but neither other fragment get the camera icon.
                    if (appinfo.className.contains("Launcher") ||
                            appinfo.className.contains("Gallery")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    } else if (appinfo.className.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.download")) {
                    if (appinfo.className.contains("Launcher") ||
                            appinfo.className.contains("Download")) {
                        // Download Manager
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_download_lollipop);
                        // The kitkat download replacement is read from the drawable resources
                        // rather than mipmap. Both kinds load the same way through
                        // Resources.getDrawable.
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.drawable.ic_launcher_download_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.settings") ||
                        appinfo.packageName.startsWith("com.android.htc.settings") ||
                        appinfo.packageName.startsWith("com.android.htcsettings") ||
                        appinfo.packageName.startsWith("com.htc.android.settings")) {
                    // Any class containing Settings qualifies, so both a main settings activity
                    // and, for example, a SubSettings screen of these packages get the settings
                    // replacement.
                    if (appinfo.className.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.android") || appinfo.packageName.startsWith("com.google.android")) {
                // Contacts, phone and dialer packages share one sub-group, in which the dialer
                // tests run before the contacts test. Example: package com.android.contacts with
                // class com.android.contacts.activities.PeopleActivity on lollipop misses both
                // dialer tests and returns ic_launcher_contacts_lollipop.
                if (appinfo.packageName.startsWith("com.android.contacts") ||
                        appinfo.packageName.startsWith("com.google.android.contacts") ||
                        appinfo.packageName.startsWith("com.android.phone") ||
                        appinfo.packageName.startsWith("com.google.android.phone") ||
                        appinfo.packageName.startsWith("com.android.dialer") ||
                        appinfo.packageName.startsWith("com.google.android.dialer")) {
                    // After the two activity-name fragments, a second dialer test matches class
                    // names that embed a dialer or phone package path. For example,
                    // com.android.dialer.app.MainActivity contains com.android.dialer and gets the
                    // phone icon even without a dialer-style class name.
                    if (appinfo.className.contains("DialtactsActivity") ||
                            appinfo.className.contains("DialerEntryActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("com.android.dialer") ||
                            appinfo.className.contains("com.google.android.dialer") ||
                            appinfo.className.contains("com.android.phone") ||
                            appinfo.className.contains("com.google.android.phone")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("PeopleActivity") ||
                            appinfo.className.contains("ContactsEntryActivity") ||
                            appinfo.className.contains("contacts.PhoneBookTopMenuActivity") ||
                            appinfo.className.contains("ContactsApplication")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);

                    }
                } else if (appinfo.packageName.startsWith("com.android.mms") ||
                        appinfo.packageName.startsWith("com.google.android.mms")) {
                    if (appinfo.className.contains("ConversationList") ||
                            appinfo.className.contains("ConversationComposer")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.email") ||
                        appinfo.packageName.startsWith("com.google.android.email")) {
                    // The second fragment includes its dot, and matching is case-sensitive. So
                    // com.android.email.activity.Welcome matches, but com.android.email.Welcome
                    // does not: it lacks activity.Welcome, and lower-case email is not Email.
                    if (appinfo.className.contains("Email") ||
                            appinfo.className.contains("activity.Welcome") ) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.providers.downloads.ui")) {
                    // Both capitalisations are tested because contains is case-sensitive, so a
                    // class containing either Download or download qualifies.
                    if (appinfo.className.contains("Download") ||
                            appinfo.className.contains("download")) {
                        // Download Manager
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_download_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.drawable.ic_launcher_download_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.browser") ||
                        appinfo.packageName.startsWith("com.google.android.browser") ||
                        appinfo.packageName.startsWith("com.google.android.browser")) {
                    // Only classes containing BrowserActivity match. A browser package whose
                    // launcher activity has another name keeps its own icon from the resource
                    // lookup.
                    if (appinfo.className.contains("BrowserActivity")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.contains("browser.ChinaMobileActivity")) {
                    // Web Browser
                    if (androidVersionCodename.compareTo("lollipop") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                    if (androidVersionCodename.compareTo("kitkat") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                } else if (appinfo.packageName.startsWith("com.android.camera") ||
                        appinfo.packageName.startsWith("com.google.android.camera")) {
                    if (appinfo.className.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.gallery3d") ||
                        appinfo.packageName.startsWith("com.google.android.gallery3d")) {
                    // Here Camera is tested before Gallery, so a class containing both fragments
                    // gets the camera replacement in this sub-group.
                    if (appinfo.className.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    } else if (appinfo.className.contains("Gallery")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.settings") ||
                        appinfo.packageName.startsWith("com.google.android.settings")) {
                    if (appinfo.className.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.motorola")) {
                if (appinfo.packageName.startsWith("com.motorola.contacts") ||
                        appinfo.packageName.startsWith("com.motorola.android.contacts") ||
                        appinfo.packageName.startsWith("com.motorola.blur.contacts")) {
                    if (appinfo.className.contains("DialtactsActivity") ||
                            appinfo.className.contains("DialerEntryActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("PeopleActivity") ||
                            appinfo.className.contains("ViewIdentitiesFacetActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.dialer") ||
                        appinfo.packageName.startsWith("com.motorola.android.dialer") ||
                        appinfo.packageName.startsWith("com.motorola.blur.dialer")) {
                    // A class containing DialtactsContactsEntryActivity satisfies the first test
                    // of this sub-group, so it receives the phone replacement.
                    if (appinfo.className.contains("DialtactsContactsEntryActivity") ||
                            appinfo.className.contains("DialerEntryActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("PeopleActivity") ||
                            appinfo.className.contains("DialtactsContactsEntryActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.messaging") ||
                        appinfo.packageName.startsWith("com.motorola.blur.messaging") ||
                        appinfo.packageName.startsWith("com.motorola.blur.conversations")) {
                    if (appinfo.className.contains("ConversationList") ||
                            appinfo.className.contains("ConversationComposer") ||
                            appinfo.className.contains("MessagingActivity")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.email") ||
                        appinfo.packageName.startsWith("com.motorola.android.email") ||
                        appinfo.packageName.startsWith("com.motorola.blur.email") ||
                        appinfo.packageName.startsWith("com.motorola.emailnet")) {
                    // BaseActivity is a broad fragment: any class of these packages whose name
                    // contains it takes the email replacement.
                    if (appinfo.className.contains("Email") ||
                            appinfo.className.contains("ViewFolderActivity") ||
                            appinfo.className.contains("MailListActivity") ||
                            appinfo.className.contains("BaseActivity")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.android.browser") ||
                        appinfo.packageName.startsWith("com.motorola.browser") ||
                        appinfo.packageName.startsWith("com.motorola.blur.browser")) {
                    if (appinfo.className.contains("BrowserActivity") ||
                            appinfo.className.contains("Launcher")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.CameraF") ||
                        appinfo.packageName.startsWith("com.motorola.camera") ||
                        appinfo.packageName.startsWith("com.motorola.Camera") ||
                        appinfo.packageName.startsWith("com.motorola.blur.camera")) {
                    // Camcorder activities share the camera replacement with camera activities in
                    // these packages.
                    if (appinfo.className.contains("Camera") ||
                            appinfo.className.contains("Camcorder")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.android.gallery") ||
                        appinfo.packageName.startsWith("com.motorola.gallery") ||
                        appinfo.packageName.startsWith("com.motorola.blurgallery") ||
                        appinfo.packageName.startsWith("com.motorola.blur.gallery")) {
                    // If none of these fragments match, the following else branch still gives the
                    // gallery icon to every class of packages starting with the second prefix
                    // listed above, whatever the class is called.
                    if (appinfo.className.contains("Gallery") ||
                            appinfo.className.contains("LaunchActivity") ||
                            appinfo.className.contains("TopScreen") ||
                            appinfo.className.contains("Dashboard")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    } else if (appinfo.packageName.startsWith("com.motorola.gallery")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.blur.settings") ||
                        appinfo.packageName.startsWith("com.motorola.blur.setup")) {
                    if (appinfo.className.contains("blur.settings") ||
                            appinfo.className.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.sec") || appinfo.packageName.startsWith("com.samsung")) {
                if (appinfo.packageName.startsWith("com.sec.contacts") ||
                        appinfo.packageName.startsWith("com.samsung.contacts") ||
                        appinfo.packageName.startsWith("com.sec.android.app.dialertab") ||
                        appinfo.packageName.startsWith("com.samsung.android.app.dialertab") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.contact") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.topapp.contact") ||
                        appinfo.packageName.startsWith("com.sec.android.launcher")) {
                    // A class containing MainLauncherLogsListActivity is also treated as a dialer
                    // entry and takes the phone replacement.
                    if (appinfo.className.contains("DialtactsActivity") ||
                            appinfo.className.contains("DialerEntryActivity") ||
                            appinfo.className.contains("DialerTabActivity") ||
                            appinfo.className.contains("DialerTabDialerActivity") ||
                            appinfo.className.contains("MainLauncherLogsListActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("PeopleActivity") ||
                            appinfo.className.contains("ContactsEntryActivity") ||
                            appinfo.className.contains("contact.Launcher") ||
                            appinfo.className.contains("Contacts")) {
                        // Contacts
                        if (androidVersionCodename.contains("lollipop"))
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        // This branch tests the codename with contains rather than equality. The
                        // guard at the top has already fixed the codename to one of the two exact
                        // values, so the outcome matches the other branches.
                        if (androidVersionCodename.contains("kitkat"))
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.mms") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.message") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.topapp.message")) {
                    if (appinfo.className.contains("ConversationList") ||
                            appinfo.className.contains("ConversationComposer") ||
                            appinfo.className.contains("Launcher")) {
                        // SMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.email") ||
                        appinfo.packageName.startsWith("com.samsung.email") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.personal.email") ||
                        appinfo.packageName.startsWith("com.samsung.sec.android.email")) {
                    if (appinfo.className.contains("Email") ||
                            appinfo.className.contains("Launcher") ||
                            appinfo.className.contains("Welcome")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.android.browser") ||
                        appinfo.packageName.startsWith("com.sec.android.app.sbrowser") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.browser")) {
                    if (appinfo.className.contains("SBrowserMainActivity") ||
                            appinfo.className.contains("Launcher") ||
                            appinfo.className.contains("BrowserActivity")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.samsung.camera") ||
                        appinfo.packageName.startsWith("com.sec.camera") ||
                        appinfo.packageName.startsWith("com.sec.android.app.camera") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.camera")) {
                    if (appinfo.className.contains("Camera") ||
                            appinfo.className.contains("Launcher")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.android.gallery3d") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.gallery")) {
                    if (appinfo.className.contains("Gallery") ||
                            appinfo.className.contains("Launcher")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    } else if (appinfo.className.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.download")) {
                    if (appinfo.className.contains("Download") ||
                            appinfo.className.contains("Launcher")) {
                        // Download Manager
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_download_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.drawable.ic_launcher_download_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.settings") ||
                        appinfo.packageName.startsWith("com.samsung.settings") ||
                        appinfo.packageName.startsWith("com.sec.android.settings") ||
                        appinfo.packageName.startsWith("com.samsung.android.settings")) {
                    if (appinfo.className.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.lge")) {
                if (appinfo.packageName.startsWith("com.lge.contacts") ||
                        appinfo.packageName.startsWith("com.lge.android.contacts") ||
                        appinfo.packageName.startsWith("com.lge.blur.contacts")) {
                    // In this contacts sub-group the second test accepts any name containing Dial.
                    // A class ending in .DialerMain misses DialtactsActivity and
                    // DialerEntryActivity but contains Dial, so it gets the contacts replacement,
                    // not the phone one.
                    if (appinfo.className.contains("DialtactsActivity") ||
                            appinfo.className.contains("DialerEntryActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("PeopleActivity") ||
                            appinfo.className.contains("Dial")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.dial") ||
                        appinfo.packageName.startsWith("com.lge.android.dial") ||
                        appinfo.packageName.startsWith("com.lge.phone") ||
                        appinfo.packageName.startsWith("com.lge.android.phone")) {
                    // Dial is tested in the first branch, so every name containing
                    // DialtactsContactsEntryActivity takes the phone replacement. Only names
                    // containing People but no Dial reach the contacts result.
                    if (appinfo.className.contains("DialtactsContactsEntryActivity") ||
                            appinfo.className.contains("DialerEntryActivity") ||
                            appinfo.className.contains("Dial")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("People") ||
                            appinfo.className.contains("DialtactsContactsEntryActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.messaging") ||
                        appinfo.packageName.startsWith("com.lge.message") ||
                        appinfo.packageName.startsWith("com.lge.app.message")) {
                    // MainMenu counts as a messaging entry for these packages, alongside the
                    // conversation and messaging fragments.
                    if (appinfo.className.contains("ConversationList") ||
                            appinfo.className.contains("ConversationComposer") ||
                            appinfo.className.contains("MessagingActivity") ||
                            appinfo.className.contains("MainMenu")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.app.email") ||
                        appinfo.packageName.startsWith("com.lge.email") ||
                        appinfo.packageName.startsWith("com.lge.android.email")) {
                    if (appinfo.className.contains("Email") ||
                            appinfo.className.contains("MailList") ||
                            appinfo.className.contains("ActMain") ||
                            appinfo.className.contains("Welcome")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.android.browser") ||
                        appinfo.packageName.startsWith("com.lge.browser") ||
                        appinfo.packageName.startsWith("com.lge.app.browser")) {
                    if (appinfo.className.contains("Browser") ||
                            appinfo.className.contains("Launcher")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.app.Camera") ||
                        appinfo.packageName.startsWith("com.lge.Camera") ||
                        appinfo.packageName.startsWith("com.lge.camera")) {
                    // Matching is case-sensitive, so the lower-case fragments in this list catch
                    // class names that the capitalised ones miss.
                    if (appinfo.className.contains("Camera") ||
                            appinfo.className.contains("Camera") ||
                            appinfo.className.contains("CamLoading") ||
                            appinfo.className.contains("Camcorder") ||
                            appinfo.className.contains("lgcamera") ||
                            appinfo.className.contains("camera.overlay")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.android.gallery") ||
                        appinfo.packageName.startsWith("com.lge.gallery") ||
                        appinfo.packageName.startsWith("com.lge.app.gallery")) {
                    // Album also selects the gallery replacement, as do LaunchActivity and
                    // Gallery.
                    if (appinfo.className.contains("Gallery") ||
                            appinfo.className.contains("LaunchActivity") ||
                            appinfo.className.contains("Album")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.app.settings") ||
                        appinfo.packageName.startsWith("com.lge.settings") ||
                        appinfo.packageName.startsWith("com.lge.android.settings")) {
                    if (appinfo.className.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.sonyericsson") || appinfo.packageName.startsWith("com.sony")) {
                if (appinfo.packageName.startsWith("com.sonyericsson.contacts") ||
                        appinfo.packageName.startsWith("com.sony.contacts") ||
                        appinfo.packageName.startsWith("com.sonyericsson.dialer") ||
                        appinfo.packageName.startsWith("com.sony.dialer")) {
                    // Any class containing Call selects the phone replacement in this sub-group
                    // before the contacts fragments are considered.
                    if (appinfo.className.contains("DialtactsActivity") ||
                            appinfo.className.contains("DialerEntryActivity") ||
                            appinfo.className.contains("Call")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.className.contains("PeopleActivity") ||
                            appinfo.className.contains("ContactsEntryActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.messaging") ||
                        appinfo.packageName.startsWith("com.sony.messaging")) {
                    if (appinfo.className.contains("ConversationList") ||
                            appinfo.className.contains("ConversationComposer")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.email") ||
                        appinfo.packageName.startsWith("com.sony.email") ||
                        appinfo.packageName.startsWith("com.sonyericsson.android.email") ||
                        appinfo.packageName.startsWith("com.sony.android.email")) {
                    if (appinfo.className.contains("Email")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.browser") ||
                        appinfo.packageName.startsWith("com.sony.browser") ||
                        appinfo.packageName.startsWith("com.sonyericsson.android.browser") ||
                        appinfo.packageName.startsWith("com.sony.android.browser")) {
                    if (appinfo.className.contains("BrowserActivity") ||
                            appinfo.className.contains("Launcher")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.camera") ||
                        appinfo.packageName.startsWith("com.sony.camera") ||
                        appinfo.packageName.startsWith("com.sonyericsson.android.camera") ||
                        appinfo.packageName.startsWith("com.sony.android.camera")) {
                    if (appinfo.className.contains("Camera") ||
                            appinfo.className.contains("Launcher")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.gallery3d") ||
                        appinfo.packageName.startsWith("com.sony.gallery3d") ||
                        appinfo.packageName.startsWith("com.sonyericsson.android.gallery3d") ||
                        appinfo.packageName.startsWith("com.sony.android.gallery3d")) {
                    if (appinfo.className.contains("Gallery")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    } else if (appinfo.className.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sony.settings") ||
                        appinfo.packageName.startsWith("com.sonyericsson.settings")) {
                    if (appinfo.className.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.cooliris.media")) {
                // This group has no sub-groups: a single class fragment decides, and other classes
                // of the package use their own icon.
                if (appinfo.className.contains("gallery3d.app.MediaFlow")) {
                    // Gallery
                    if (androidVersionCodename.compareTo("lollipop") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                    if (androidVersionCodename.compareTo("kitkat") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                }
            } else if (appinfo.packageName.startsWith("pl.com.samsung")) {
                if (appinfo.className.contains("BrowserLuncher")) {
                    // Web Browser
                    if (androidVersionCodename.compareTo("lollipop") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                    if (androidVersionCodename.compareTo("kitkat") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                }
            }


        }

        // Reached when the codename is outside the table or nothing matched.
        // getResourcesForApplication throws NameNotFoundException for a package it cannot find;
        // that exception is caught and leaves resources null, which leads to the default icon.
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(appinfo);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        if (resources != null) {
            // ApplicationInfo.icon holds the application's icon resource id, or 0 when none is
            // declared; 0 skips the load.
            final int iconId = appinfo.icon;
            if (iconId != 0) {
                // Loaded at iconDensity. A resource missing at load time also ends in the default
                // app icon, inside loadDrawable.
                return loadDrawable(resources, iconId);
            }
        }
        // Used when the package's resources are unavailable or it declares no icon.
        return getDefaultAppIcon();
    }

    /**
     * Returns the launcher large-icon density fixed in the constructor, the same density
     * loadDrawable requests for every icon.
     */
    public final int getIconDensity() {
        return iconDensity;
    }

    /**
     * Returns null without touching the cache when either argument is null. Otherwise the user
     * comes from info, and the package-icon fallback is off because info is present.
     */
    public final Bitmap getIconForComponent(final ComponentName component, final LauncherActivityInfo info, final HashMap labelCache) {
        synchronized (cache) {
            if ((info == null) || (component == null)) {
                return null;
            }
            return getCacheEntry(component, info, labelCache, info.getUser(), false).icon;
        }
    }

    /**
     * Public entry point for intent lookups. It delegates, so the lock taken in getIconForIntent
     * applies.
     */
    public final Bitmap getIcon(final Intent intent, final UserHandleWrapper user) {
        return getIconForIntent(intent, user);
    }

    /**
     * Creates one badged default bitmap per user on first request and returns that same instance
     * afterwards, which isDefaultIcon relies on. The current user's bitmap is already made by the
     * constructor.
     */
    public final Bitmap getDefaultIcon(final UserHandleWrapper user) {
        if (!defaultIcons.containsKey(user)) {
            defaultIcons.put(user, makeDefaultIcon(user));
        }
        return defaultIcons.get(user);
    }

    /**
     * Order matters. iconDensity and userHelper are assigned before makeDefaultIcon runs, because
     * that call badges through userHelper and loads through loadDrawable, which reads iconDensity.
     * Calling it earlier would fail on a null userHelper, or load at density 0.
     */
    public IconCache(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        defaultIcons = new HashMap<UserHandleWrapper, Bitmap>();
        // Fifty is only the starting table size; the map grows as entries are added.
        cache = new HashMap<CacheKey, CacheEntry>(50);
        this.context = context;
        packageManager = context.getPackageManager();
        userHelper = IconDatabase.getInstance(context);
        appInfoResolver = AppInfoResolver.getInstance(context);
        // The launcher large-icon density from ActivityManager, kept for the life of this
        // instance.
        iconDensity = activityManager.getLauncherLargeIconDensity();
        final UserHandleWrapper user = UserHandleWrapper.getCurrentUser();
        // Builds the current user's default bitmap up front, so lookups for that user never have
        // to create it.
        defaultIcons.put(user, makeDefaultIcon(user));
    }

    /**
     * Applies the same replacement table as getFallbackIcon to an ActivityInfo. Class tests run on
     * name, the activity's class, and the fallback loads the activity's icon resource from its
     * owning application, so callers need no className setup. A few tests differ: the contacts
     * test of the com.android group lacks ContactsApplication, and one camera sub-group adds a
     * lower-case camera fragment.
     */
    public final Drawable getFallbackIconForActivity(final ActivityInfo appinfo) {

        // As in getFallbackIcon, any codename other than the two exact values skips the table and
        // goes straight to the resource lookup.
        final String androidVersionCodename = AndroidVersion.getCodename(context);

        if ((androidVersionCodename.compareTo("kitkat") == 0) ||
                (androidVersionCodename.compareTo("lollipop") == 0)) {

            if (appinfo.packageName.startsWith("com.htc") || appinfo.packageName.startsWith("com.android.htc")) {
                if (appinfo.packageName.startsWith("com.android.htccontacts") ||
                        appinfo.packageName.startsWith("com.htc.contacts")) {
                    // ActivityInfo.name is the fully qualified activity class name, so these
                    // contains tests behave exactly as the className tests in getFallbackIcon.
                    if (appinfo.name.contains("DialtactsActivity") ||
                            appinfo.name.contains("DialerEntryActivity") ||
                            appinfo.name.contains("DialerTabActivity") ||
                            appinfo.name.contains("DialerTabDialerActivity") ||
                            appinfo.name.contains("DialerActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("PeopleActivity") ||
                            appinfo.name.contains("ContactsEntryActivity") ||
                            appinfo.name.contains("Contact")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);

                    }
                } else if (appinfo.packageName.startsWith("com.htc.mms") ||
                        appinfo.packageName.startsWith("com.android.htc")) {
                    if (appinfo.name.contains("ConversationList") ||
                            appinfo.name.contains("ConversationComposer") ||
                            appinfo.name.contains("Launcher")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.email") ||
                        appinfo.packageName.startsWith("com.android.htcemail")) {
                    if (appinfo.name.contains("Email") ||
                            appinfo.name.contains("Launcher") ||
                            appinfo.name.contains("Welcome")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.android.browser") ||
                        appinfo.packageName.startsWith("com.htc.android.app.sbrowser") ||
                        appinfo.packageName.startsWith("com.htc.browser")) {
                    if (appinfo.name.contains("Launcher") ||
                            appinfo.name.contains("Browser")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.camera") ||
                        appinfo.packageName.startsWith("com.htc.android.camera") ||
                        appinfo.packageName.startsWith("com.android.htc.camera")) {
                    if (appinfo.name.contains("Camera") ||
                            appinfo.name.contains("Launcher")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.android.gallery3d") ||
                        appinfo.packageName.startsWith("com.htc.gallery")) {
                    if (appinfo.name.contains("Launcher") ||
                            appinfo.name.contains("Gallery")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    } else if (appinfo.name.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.download")) {
                    if (appinfo.name.contains("Launcher") ||
                            appinfo.name.contains("Download")) {
                        // Download Manager
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_download_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.drawable.ic_launcher_download_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.htc.settings") ||
                        appinfo.packageName.startsWith("com.android.htc.settings") ||
                        appinfo.packageName.startsWith("com.android.htcsettings") ||
                        appinfo.packageName.startsWith("com.htc.android.settings")) {
                    if (appinfo.name.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.android") || appinfo.packageName.startsWith("com.google.android")) {
                if (appinfo.packageName.startsWith("com.android.contacts") ||
                        appinfo.packageName.startsWith("com.google.android.contacts") ||
                        appinfo.packageName.startsWith("com.android.phone") ||
                        appinfo.packageName.startsWith("com.google.android.phone") ||
                        appinfo.packageName.startsWith("com.android.dialer") ||
                        appinfo.packageName.startsWith("com.google.android.dialer")) {
                    if (appinfo.name.contains("DialtactsActivity") ||
                            appinfo.name.contains("DialerEntryActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("com.android.dialer") ||
                            appinfo.name.contains("com.google.android.dialer") ||
                            appinfo.name.contains("com.android.phone") ||
                            appinfo.name.contains("com.google.android.phone")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("PeopleActivity") ||
                            appinfo.name.contains("ContactsEntryActivity") ||
                            appinfo.name.contains("contacts.PhoneBookTopMenuActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);

                    }
                } else if (appinfo.packageName.startsWith("com.android.mms") ||
                        appinfo.packageName.startsWith("com.google.android.mms")) {
                    if (appinfo.name.contains("ConversationList") ||
                            appinfo.name.contains("ConversationComposer")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.email") ||
                        appinfo.packageName.startsWith("com.google.android.email")) {
                    if (appinfo.name.contains("Email") ||
                            appinfo.name.contains("activity.Welcome") ) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.providers.downloads.ui")) {
                    if (appinfo.name.contains("Download") ||
                            appinfo.name.contains("download")) {
                        // Download Manager
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_download_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.drawable.ic_launcher_download_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.browser") ||
                        appinfo.packageName.startsWith("com.google.android.browser") ||
                        appinfo.packageName.startsWith("com.google.android.browser")) {
                    if (appinfo.name.contains("BrowserActivity")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.contains("browser.ChinaMobileActivity")) {
                    // Web Browser
                    if (androidVersionCodename.compareTo("lollipop") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                    if (androidVersionCodename.compareTo("kitkat") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                } else if (appinfo.packageName.startsWith("com.android.camera") ||
                        appinfo.packageName.startsWith("com.google.android.camera")) {
                    if (appinfo.name.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.gallery3d") ||
                        appinfo.packageName.startsWith("com.google.android.gallery3d")) {
                    if (appinfo.name.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    } else if (appinfo.name.contains("Gallery")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.android.settings") ||
                        appinfo.packageName.startsWith("com.google.android.settings")) {
                    if (appinfo.name.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.motorola")) {
                if (appinfo.packageName.startsWith("com.motorola.contacts") ||
                        appinfo.packageName.startsWith("com.motorola.android.contacts") ||
                        appinfo.packageName.startsWith("com.motorola.blur.contacts")) {
                    if (appinfo.name.contains("DialtactsActivity") ||
                            appinfo.name.contains("DialerEntryActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("PeopleActivity") ||
                            appinfo.name.contains("ViewIdentitiesFacetActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.dialer") ||
                        appinfo.packageName.startsWith("com.motorola.android.dialer") ||
                        appinfo.packageName.startsWith("com.motorola.blur.dialer")) {
                    if (appinfo.name.contains("DialtactsContactsEntryActivity") ||
                            appinfo.name.contains("DialerEntryActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("PeopleActivity") ||
                            appinfo.name.contains("DialtactsContactsEntryActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.messaging") ||
                        appinfo.packageName.startsWith("com.motorola.blur.messaging") ||
                        appinfo.packageName.startsWith("com.motorola.blur.conversations")) {
                    if (appinfo.name.contains("ConversationList") ||
                            appinfo.name.contains("ConversationComposer") ||
                            appinfo.name.contains("MessagingActivity")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.email") ||
                        appinfo.packageName.startsWith("com.motorola.android.email") ||
                        appinfo.packageName.startsWith("com.motorola.blur.email") ||
                        appinfo.packageName.startsWith("com.motorola.emailnet")) {
                    if (appinfo.name.contains("Email") ||
                            appinfo.name.contains("ViewFolderActivity") ||
                            appinfo.name.contains("MailListActivity") ||
                            appinfo.name.contains("BaseActivity")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.android.browser") ||
                        appinfo.packageName.startsWith("com.motorola.browser") ||
                        appinfo.packageName.startsWith("com.motorola.blur.browser")) {
                    if (appinfo.name.contains("BrowserActivity") ||
                            appinfo.name.contains("Launcher")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.CameraF") ||
                        appinfo.packageName.startsWith("com.motorola.camera") ||
                        appinfo.packageName.startsWith("com.motorola.Camera") ||
                        appinfo.packageName.startsWith("com.motorola.blur.camera")) {
                    if (appinfo.name.contains("Camera") ||
                            appinfo.name.contains("Camcorder")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.android.gallery") ||
                        appinfo.packageName.startsWith("com.motorola.gallery") ||
                        appinfo.packageName.startsWith("com.motorola.blurgallery") ||
                        appinfo.packageName.startsWith("com.motorola.blur.gallery")) {
                    if (appinfo.name.contains("Gallery") ||
                            appinfo.name.contains("LaunchActivity") ||
                            appinfo.name.contains("TopScreen") ||
                            appinfo.name.contains("Dashboard")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    } else if (appinfo.packageName.startsWith("com.motorola.gallery")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.motorola.blur.settings") ||
                        appinfo.packageName.startsWith("com.motorola.blur.setup")) {
                    if (appinfo.name.contains("blur.settings") ||
                            appinfo.name.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.sec") || appinfo.packageName.startsWith("com.samsung")) {
                if (appinfo.packageName.startsWith("com.sec.contacts") ||
                        appinfo.packageName.startsWith("com.samsung.contacts") ||
                        appinfo.packageName.startsWith("com.sec.android.app.dialertab") ||
                        appinfo.packageName.startsWith("com.samsung.android.app.dialertab") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.contact") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.topapp.contact") ||
                        appinfo.packageName.startsWith("com.sec.android.launcher")) {
                    if (appinfo.name.contains("DialtactsActivity") ||
                            appinfo.name.contains("DialerEntryActivity") ||
                            appinfo.name.contains("DialerTabActivity") ||
                            appinfo.name.contains("DialerTabDialerActivity") ||
                            appinfo.name.contains("MainLauncherLogsListActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("PeopleActivity") ||
                            appinfo.name.contains("ContactsEntryActivity") ||
                            appinfo.name.contains("contact.Launcher") ||
                            appinfo.name.contains("Contacts")) {
                        // Contacts
                        if (androidVersionCodename.contains("lollipop"))
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.contains("kitkat"))
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.mms") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.message") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.topapp.message")) {
                    if (appinfo.name.contains("ConversationList") ||
                            appinfo.name.contains("ConversationComposer") ||
                            appinfo.name.contains("Launcher")) {
                        // SMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.email") ||
                        appinfo.packageName.startsWith("com.samsung.email") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.personal.email") ||
                        appinfo.packageName.startsWith("com.samsung.sec.android.email")) {
                    if (appinfo.name.contains("Email") ||
                            appinfo.name.contains("Launcher") ||
                            appinfo.name.contains("Welcome")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.android.browser") ||
                        appinfo.packageName.startsWith("com.sec.android.app.sbrowser") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.browser")) {
                    if (appinfo.name.contains("SBrowserMainActivity") ||
                            appinfo.name.contains("Launcher") ||
                            appinfo.name.contains("BrowserActivity")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.samsung.camera") ||
                        appinfo.packageName.startsWith("com.sec.camera") ||
                        appinfo.packageName.startsWith("com.sec.android.app.camera") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.camera")) {
                    if (appinfo.name.contains("Camera") ||
                            appinfo.name.contains("Launcher")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.android.gallery3d") ||
                        appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.gallery")) {
                    if (appinfo.name.contains("Gallery") ||
                            appinfo.name.contains("Launcher")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    } else if (appinfo.name.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.android.app.latin.launcher.download")) {
                    if (appinfo.name.contains("Download") ||
                            appinfo.name.contains("Launcher")) {
                        // Download Manager
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_download_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.drawable.ic_launcher_download_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sec.settings") ||
                        appinfo.packageName.startsWith("com.samsung.settings") ||
                        appinfo.packageName.startsWith("com.sec.android.settings") ||
                        appinfo.packageName.startsWith("com.samsung.android.settings")) {
                    if (appinfo.name.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.lge")) {
                if (appinfo.packageName.startsWith("com.lge.contacts") ||
                        appinfo.packageName.startsWith("com.lge.android.contacts") ||
                        appinfo.packageName.startsWith("com.lge.blur.contacts")) {
                    if (appinfo.name.contains("DialtactsActivity") ||
                            appinfo.name.contains("DialerEntryActivity")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("PeopleActivity") ||
                            appinfo.name.contains("Dial")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.dial") ||
                        appinfo.packageName.startsWith("com.lge.android.dial") ||
                        appinfo.packageName.startsWith("com.lge.phone") ||
                        appinfo.packageName.startsWith("com.lge.android.phone")) {
                    if (appinfo.name.contains("DialtactsContactsEntryActivity") ||
                            appinfo.name.contains("DialerEntryActivity") ||
                            appinfo.name.contains("Dial")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("People") ||
                            appinfo.name.contains("DialtactsContactsEntryActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.messaging") ||
                        appinfo.packageName.startsWith("com.lge.message") ||
                        appinfo.packageName.startsWith("com.lge.app.message")) {
                    if (appinfo.name.contains("ConversationList") ||
                            appinfo.name.contains("ConversationComposer") ||
                            appinfo.name.contains("MessagingActivity") ||
                            appinfo.name.contains("MainMenu")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.app.email") ||
                        appinfo.packageName.startsWith("com.lge.email") ||
                        appinfo.packageName.startsWith("com.lge.android.email")) {
                    if (appinfo.name.contains("Email") ||
                            appinfo.name.contains("MailList") ||
                            appinfo.name.contains("ActMain") ||
                            appinfo.name.contains("Welcome")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.android.browser") ||
                        appinfo.packageName.startsWith("com.lge.browser") ||
                        appinfo.packageName.startsWith("com.lge.app.browser")) {
                    if (appinfo.name.contains("Browser") ||
                            appinfo.name.contains("Launcher")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.app.Camera") ||
                        appinfo.packageName.startsWith("com.lge.Camera") ||
                        appinfo.packageName.startsWith("com.lge.camera")) {
                    // The second fragment here is lower-case camera, so a class whose name
                    // contains .camera. in lower case matches even without a capitalised Camera.
                    if (appinfo.name.contains("Camera") ||
                            appinfo.name.contains("camera") ||
                            appinfo.name.contains("CamLoading") ||
                            appinfo.name.contains("Camcorder") ||
                            appinfo.name.contains("lgcamera") ||
                            appinfo.name.contains("camera.overlay")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.android.gallery") ||
                        appinfo.packageName.startsWith("com.lge.gallery") ||
                        appinfo.packageName.startsWith("com.lge.app.gallery")) {
                    if (appinfo.name.contains("Gallery") ||
                            appinfo.name.contains("LaunchActivity") ||
                            appinfo.name.contains("Album")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.lge.app.settings") ||
                        appinfo.packageName.startsWith("com.lge.settings") ||
                        appinfo.packageName.startsWith("com.lge.android.settings")) {
                    if (appinfo.name.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.sonyericsson") || appinfo.packageName.startsWith("com.sony")) {
                if (appinfo.packageName.startsWith("com.sonyericsson.contacts") ||
                        appinfo.packageName.startsWith("com.sony.contacts") ||
                        appinfo.packageName.startsWith("com.sonyericsson.dialer") ||
                        appinfo.packageName.startsWith("com.sony.dialer")) {
                    if (appinfo.name.contains("DialtactsActivity") ||
                            appinfo.name.contains("DialerEntryActivity") ||
                            appinfo.name.contains("Call")) {
                        // Dialer
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_phone_kitkat);
                    } else if (appinfo.name.contains("PeopleActivity") ||
                            appinfo.name.contains("ContactsEntryActivity")) {
                        // Contacts
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_contacts_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.messaging") ||
                        appinfo.packageName.startsWith("com.sony.messaging")) {
                    if (appinfo.name.contains("ConversationList") ||
                            appinfo.name.contains("ConversationComposer")) {
                        // SMS/MMS
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_smsmms_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.email") ||
                        appinfo.packageName.startsWith("com.sony.email") ||
                        appinfo.packageName.startsWith("com.sonyericsson.android.email") ||
                        appinfo.packageName.startsWith("com.sony.android.email")) {
                    if (appinfo.name.contains("Email")) {
                        // Email
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_email_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.browser") ||
                        appinfo.packageName.startsWith("com.sony.browser") ||
                        appinfo.packageName.startsWith("com.sonyericsson.android.browser") ||
                        appinfo.packageName.startsWith("com.sony.android.browser")) {
                    if (appinfo.name.contains("BrowserActivity") ||
                            appinfo.name.contains("Launcher")) {
                        // Web Browser
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.camera") ||
                        appinfo.packageName.startsWith("com.sony.camera") ||
                        appinfo.packageName.startsWith("com.sonyericsson.android.camera") ||
                        appinfo.packageName.startsWith("com.sony.android.camera")) {
                    if (appinfo.name.contains("Camera") ||
                            appinfo.name.contains("Launcher")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sonyericsson.gallery3d") ||
                        appinfo.packageName.startsWith("com.sony.gallery3d") ||
                        appinfo.packageName.startsWith("com.sonyericsson.android.gallery3d") ||
                        appinfo.packageName.startsWith("com.sony.android.gallery3d")) {
                    if (appinfo.name.contains("Gallery")) {
                        // Gallery
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                    } else if (appinfo.name.contains("Camera")) {
                        // Camera
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_camera_kitkat);
                    }
                } else if (appinfo.packageName.startsWith("com.sony.settings") ||
                        appinfo.packageName.startsWith("com.sonyericsson.settings")) {
                    if (appinfo.name.contains("Settings")) {
                        // Settings
                        if (androidVersionCodename.compareTo("lollipop") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_lollipop);
                        if (androidVersionCodename.compareTo("kitkat") == 0)
                            return context.getResources().getDrawable(R.mipmap.ic_launcher_settings_kitkat);
                    }
                }
            } else if (appinfo.packageName.startsWith("com.cooliris.media")) {
                if (appinfo.name.contains("gallery3d.app.MediaFlow")) {
                    // Gallery
                    if (androidVersionCodename.compareTo("lollipop") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_lollipop);
                    if (androidVersionCodename.compareTo("kitkat") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_gallery_kitkat);
                }
            } else if (appinfo.packageName.startsWith("pl.com.samsung")) {
                if (appinfo.name.contains("BrowserLuncher")) {
                    // Web Browser
                    if (androidVersionCodename.compareTo("lollipop") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_lollipop);
                    if (androidVersionCodename.compareTo("kitkat") == 0)
                        return context.getResources().getDrawable(R.mipmap.ic_launcher_browser_kitkat);
                }
            }


        }

        // Resources come from the activity's owning application, through
        // ActivityInfo.applicationInfo.
        Resources resources = null;
        try {
            // A NameNotFoundException is caught, leaving resources null so that the default app
            // icon is returned below.
            resources = packageManager.getResourcesForApplication(appinfo.applicationInfo);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        if (resources != null) {
            // getIconResource returns the activity's own icon if it declares one, otherwise the
            // application's; 0 means neither and skips the load.
            final int iconId = appinfo.getIconResource();
            if (iconId != 0) {
                return loadDrawable(resources, iconId);
            }
        }
        return getDefaultAppIcon();
    }

    /**
     * Loads iconId from the given resources at iconDensity rather than the screen density. A
     * NotFoundException and a null result both become the system default app icon, so callers
     * never see the exception.
     */
    public final Drawable loadDrawable(final Resources resources, final int iconId) {
        Drawable result = null;
        try {
            result = resources.getDrawableForDensity(iconId, iconDensity);
        } catch (final Resources.NotFoundException e) {
        }
        // Covers both the caught NotFoundException, which leaves result null, and a null return
        // from the platform.
        if (result == null) {
            return getDefaultAppIcon();
        }
        return result;
    }

    /**
     * Looks up the package's resources by name. An unknown package or an iconId of 0 returns the
     * default app icon without attempting a load.
     */
    public final Drawable loadDrawableFromPackage(final String packageName, final int iconId) {
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(packageName);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        if ((resources != null) && (iconId != 0)) {
            return loadDrawable(resources, iconId);
        }
        return getDefaultAppIcon();
    }

    /**
     * Drops one (component, user) slot under the lock, and the next lookup rebuilds it. The
     * package-level slot and any stored icon file are left in place.
     */
    public final void removeEntry(final ComponentName component, final UserHandleWrapper user) {
        synchronized (cache) {
            cache.remove(new CacheKey(component, user));
        }
    }

    /**
     * Copies the icon, title and default-icon flag for an intent into a ShortcutInfo while holding
     * the cache lock.
     */
    public final void fillItemIcon(final ShortcutInfo info, final Intent intent, final UserHandleWrapper user) {
        synchronized (cache) {
            final ComponentName component = intent.getComponent();
            // With no explicit component, this sets the user's default icon, an empty title and
            // the flag directly, without creating a cache entry.
            if (component == null) {
                info.setIcon(getDefaultIcon(user));
                info.title = "";
                info.isDefaultIcon = true;
            } else {
                // Resolution may yield null, in which case getCacheEntry tries the stored file,
                // the package entry and the default icon, with the package fallback enabled.
                final LauncherActivityInfo activityInfo = appInfoResolver.resolveActivity(intent, user);
                final CacheEntry entry = getCacheEntry(component, activityInfo, null, user, true);
                info.setIcon(entry.icon);
                info.title = entry.label;
                // Identity check against the user's default bitmap. It is true when every fallback
                // failed and the entry holds that shared instance.
                info.isDefaultIcon = isDefaultIcon(entry.icon, user);
            }
        }
    }

    /**
     * Fills an AppInfo's title, icon and description from the cache. info must be non-null because
     * its user is read before the lookup. The cache slot is keyed by appInfo.componentName, while
     * the label cache uses info's own component.
     */
    public final void fillAppInfo(final AppInfo appInfo, final LauncherActivityInfo info,
                                  final HashMap labelCache) {
        synchronized (cache) {
            final CacheEntry entry = getCacheEntry(appInfo.componentName, info, labelCache,
                    info.getUser(), false);
            appInfo.title = entry.label;
            appInfo.icon = entry.icon;
            appInfo.contentDescription = entry.contentDescription;
        }
    }

    /**
     * Evicts entries whose bitmap is narrower or shorter than the grid's minimum icon size, so
     * their next lookup rebuilds them. With minIconSize 48, a 48x40 icon is removed because its
     * height is below 48, while a 64x64 icon stays. Entries with a null icon are kept.
     */
    public final void removeSmallIcons(final DeviceProfile grid) {
        synchronized (cache) {
            final Iterator<Map.Entry<CacheKey, CacheEntry>> cacheIterator = cache.entrySet().iterator();
            // The loop exits only through the return once the iterator has no more entries.
            do {
                if (!cacheIterator.hasNext()) {
                    return;
                }
                final Map.Entry<CacheKey, CacheEntry> cacheEntry = cacheIterator.next();
                final CacheEntry entry = cacheEntry.getValue();
                // Either dimension below grid.minIconSize is enough to evict. A null icon is
                // skipped rather than evicted.
                if ((entry.icon != null)
                        && ((entry.icon.getWidth() < grid.minIconSize) || (entry.icon.getHeight() < grid.minIconSize))) {
                    // Removing through the iterator keeps the iteration valid. Calling
                    // cache.remove inside this loop would make the next iterator call throw
                    // ConcurrentModificationException.
                    cacheIterator.remove();
                }
            } while (true);
        }
    }

    /**
     * Removes every slot of one package for one user, including the package-level slot with class
     * "". Slots of the same package under other users stay.
     */
    public final void removePackageEntries(final String pkgName, final UserHandleWrapper user) {
        final HashSet<CacheKey> removing = new HashSet<CacheKey>();
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        for (final CacheKey key : cache.keySet()) {
            if (key.componentName.getPackageName().equals(pkgName) && key.user.equals(user)) {
                removing.add(key);
            }
        }
        for (final CacheKey key : removing) {
            cache.remove(key);
        }
    }

    /**
     * Replaces what is cached for a package. Its slots are dropped, a fresh package-level entry is
     * built from PackageManager or the stored file, and then the given title and image override it
     * when present. Example: an empty title with a non-null image keeps the PackageManager label
     * but stores the new bitmap.
     */
    public final void updateIcon(final String packageName, final UserHandleWrapper user,
                                 final Bitmap image, final CharSequence title) {
        // Must come first: getPackageEntry returns an existing slot unchanged. Without this
        // removal, a stale package entry would be reused, and the package's activity slots would
        // keep their old icons.
        removePackageEntries(packageName, user);
        final CacheEntry entry = getPackageEntry(packageName, user);
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the label of the rebuilt
        // entry.
        if (!TextUtils.isEmpty(title)) {
            entry.label = title;
        }
        if (image != null) {
            final Resources resources = context.getResources();
            // The bitmap is wrapped with the launcher's resources and rasterised again through
            // IconUtils, the same conversion the other cached icons go through.
            final Drawable icon = new BitmapDrawable(resources, image);
            entry.icon = IconUtils.drawableToBitmap(icon, context);
        }
    }

    /**
     * Draws the system default app icon, badged for the user by userHelper, into a new ARGB_8888
     * bitmap at the badged drawable's intrinsic size.
     */
    private Bitmap makeDefaultIcon(final UserHandleWrapper user) {
        Drawable unbadged = getDefaultAppIcon();
        final Drawable d = userHelper.getBadgedIcon(unbadged, user);
        // Math.max clamps each side to at least 1, because Bitmap.createBitmap rejects zero or
        // negative sizes and getIntrinsicWidth/Height return -1 for drawables without an intrinsic
        // size. Such a drawable yields a 1x1 bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1),
                Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // A drawable draws into its bounds, so they are set to the full bitmap before draw;
        // otherwise nothing lands on the canvas.
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(c);
        // Detaches the canvas from the bitmap once drawing is finished; only the bitmap is
        // returned.
        c.setBitmap(null);
        return b;
    }

    /**
     * Returns the package-level slot, keyed by the package name with class ".". On first use it is
     * built from PackageManager's label and icon, or from a stored icon file when the lookup
     * fails. The entry is never null, but its icon may be null and its label may be "".
     */
    private CacheEntry getPackageEntry(final String packageName, final UserHandleWrapper user) {
        final ComponentName componentName = new ComponentName(packageName, ".");
        final CacheKey cacheKey = new CacheKey(componentName, user);
        CacheEntry entry = cache.get(cacheKey);
        if (entry == null) {
            entry = new CacheEntry();
            // Set before the lookup, so a NameNotFoundException still leaves a non-null, empty
            // label for callers to copy.
            entry.label = "";
            // Stored before filling, as in getCacheEntry, so the fields set below land in the
            // instance the map holds.
            cache.put(cacheKey, entry);
            try {
                // Flags 0: only the basic ApplicationInfo is needed to load the label and icon.
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                // The CharSequence from loadLabel is stored as is, unlike activity entries, which
                // hold Strings.
                entry.label = applicationInfo.loadLabel(packageManager);
                final Drawable icon = applicationInfo.loadIcon(packageManager);
                entry.icon = IconUtils.drawableToBitmap(icon,context);
            } catch (final PackageManager.NameNotFoundException e) {
            }
            // When the package lookup failed and left the icon null, the stored file for the key's
            // component is tried. For package com.example.notes that file is
            // "icon_com.example.notes_.", and it may also be missing.
            if (entry.icon == null) {
                entry.icon = readIconFile(componentName, user);
            }
        }
        return entry;
    }

    /**
     * Compares references, not pixels: only the exact bitmap getDefaultIcon stored for that user
     * counts. If no default exists yet for the user, get returns null, and only a null icon
     * compares equal.
     */
    public final boolean isDefaultIcon(final Bitmap icon, final UserHandleWrapper user) {
        return defaultIcons.get(user) == icon;
    }

    /**
     * Empties the entry map under its lock. Per-user default icons and stored icon files are kept.
     */
    public final void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * The platform's default app icon from system resources, loaded through loadDrawable at the
     * launcher density.
     */
    private Drawable getDefaultAppIcon() { return loadDrawable(Resources.getSystem(), android.R.mipmap.sym_def_app_icon); }

    /**
     * Reads a stored icon file for the component from app-private storage and decodes it. It
     * returns null when the user is not the current one, the file is missing, reading fails or
     * decoding fails.
     */
    private Bitmap readIconFile(final ComponentName componentName, final UserHandleWrapper user) {

        FileInputStream fin = null;
        Bitmap iconBitmap = null;

        try {
            final String componentNameStr = componentName.flattenToShortString();
            // Icon file names carry no user, so files are read only for the current user; any
            // other user gets null without touching storage.
            if (user.equals(UserHandleWrapper.getCurrentUser())) {
                fin = context.openFileInput(getIconFileName(componentName));
                // The file length is not known in advance, so it is read in 1024-byte chunks into
                // a growing buffer. A 2500-byte file typically takes reads of 1024, 1024 and 452
                // bytes, then -1 ends the loop.
                final byte[] buffer = new byte[1024];
                int len = 0;
                final ByteArrayOutputStream iconBuffer = new ByteArrayOutputStream();

                do {
                    // read returns -1 at end of file, which is the only way out of this loop.
                    len = fin.read(buffer, 0, 1024);
                    if (len < 0) {
                        break;
                    }

                    iconBuffer.write(buffer, 0, len);
                } while (true);

                // decodeByteArray returns null instead of throwing for data it cannot decode; the
                // check below logs that case and the null is returned.
                iconBitmap = BitmapFactory.decodeByteArray(iconBuffer.toByteArray(), 0, iconBuffer.size());

                if (iconBitmap == null) {
                    Log.w("Launcher.IconCache", "failed to decode pre-load icon for " + componentNameStr);
                }
            }
        } catch (final FileNotFoundException e) {
            // No stored icon for this component
        } catch (final IOException t) {
            // Read errors are logged together with the exception, and the method still returns
            // null.
            Log.w("Launcher.IconCache", "failed to read pre-load icon for: " + componentName.flattenToShortString(), t);
        } finally {
            // Closing in finally releases the stream after success and after each caught failure.
            // A failure to close is only logged at debug level and does not change the result.
            if (fin != null) {
                try {
                    fin.close();
                } catch (final IOException e) {
                    Log.d("Launcher.IconCache", "failed to manage pre-load icon file: " + componentName.flattenToShortString(), e);
                }
            }
        }

        return iconBitmap;
    }

    /**
     * Removes the component's slot and deletes its stored icon file, but only for the current user
     * and a non-null component; otherwise nothing changes and false is returned. The result comes
     * from Context.deleteFile and is false when no such file existed.
     */
    public final boolean deleteIcon(final ComponentName componentName, final UserHandleWrapper user) {
        if (user.equals(UserHandleWrapper.getCurrentUser()) && (componentName != null)) {
            // The slot is dropped before the file is deleted, so a cached bitmap that was read
            // from that file is not returned by later lookups.
            cache.remove(new CacheKey(componentName, user));
            return context.deleteFile(getIconFileName(componentName));
        }
        return false;
    }
}
