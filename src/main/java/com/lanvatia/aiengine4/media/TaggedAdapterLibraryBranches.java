/*
 * Each instance takes a fixed integer tag at construction, and every multi-branch method switches
 * on that tag to pick one of several unrelated behaviours. Tags that no case names fall through to
 * the default branch. apply_2 does most of the work: it converts bundles to and from data objects,
 * reads transport contexts out of a SQLite database, encodes a message to bytes, and unwraps
 * timestamps. f either clears a Sentry scope or replaces one of its fields under the scope's lock.
 * The remaining methods return constants, new instances or factory arrays.
 */
package com.lanvatia.aiengine4.media;

import K2.n_2;
import K2.q_2;

import L7.o_2;

import V6.h_2;

import Y5.e_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.messaging.r_2;

import e1.F_2;
import e1.H_2;

import e3.m;

import h3.l;

import io.sentry.A0_2;
import io.sentry.B0_2;
import io.sentry.G0_2;
import io.sentry.L_2;
import io.sentry.Z_2;
import io.sentry.android.core.M_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.l1_2;
import io.sentry.y1_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import p2.D_2;
import p2.E_2;
import p2.K_2;
import p2.Y_2;
import p2.b0_2;
import p2.d0_2;
import p2.s;
import p2.z_2;

/**
 * The library branches of the merged TaggedAdapter (Media3 bundling, datatransport SQL, Sentry
 * scope, ID3 predicate, ...): library internals, kept here out of the build. The SDK's own recorder
 * callbacks stay in TaggedAdapter.java.
 */
public final class TaggedAdapter implements

        V6.a_2, e_2, Y2.g_2, H_2, o_2, q_2,
        i6.g_2,

        B0_2, Z_2, io.sentry.util.c_2, G0_2, V6.e_2 {

    /**
     * Fixed for the object's lifetime and read by apply_2, b, f and a to choose a branch; c, d, e,
     * g, i and onSuccess ignore it.
     */
    public final int tag;

    /**
     * Any int is accepted without checking; a tag that no switch names gets that method's default
     * branch.
     */
    public TaggedAdapter(int tag) {
        this.tag = tag;
    }

    /**
     * The input is cast according to the tag, so passing the wrong type throws ClassCastException.
     * Tags 24–28 and the default all read from or write to Bundles, with defaults that stand in
     * for absent keys.
     */
    @Override
    public Object apply_2(Object t) {
        switch (tag) {
            case 6: {
                H8.e_2 message = (H8.e_2) t;
                Objects.requireNonNull(message);
                s8.e_2 encoder = r_2.a;
                Objects.requireNonNull(encoder);
                // The encoder writes into an in-memory stream, and the accumulated bytes become
                // the result.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    // The catch is needed because encoder.v declares IOException; if it throws,
                    // whatever bytes were written before the failure are still returned.
                    encoder.v(message, stream);
                } catch (IOException ignored) {
                }
                return stream.toByteArray();
            }
            case 9:
                // Identity branch: the input comes back unchanged, cast only to check its type.
                return (e3.q_2) t;
            case 12: {
                long value = ((h3.a_2) t).b;
                // The sentinel -9223372036854775807, one above Long.MIN_VALUE, becomes 0 and every
                // other value passes through, so b = 5000 gives 5000 and the sentinel gives 0.
                return value == -9223372036854775807L ? 0L : value;
            }
            case 13: {
                // The join with events keeps only contexts that have at least one event, and
                // DISTINCT collapses a context with many events into a single row.
                Cursor cursor = ((SQLiteDatabase) t)
                        .rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                                new String[0]);
                ArrayList<Object> list;
                try {
                    list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Za.d_2 builder = b6.i_2.a();
                        builder.B(cursor.getString(1));
                        // Column 2 holds the stored integer priority, which goes through l6.a_2.b
                        // before it is assigned.
                        builder.c = l6.a_2.b(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // Base64 flag 0 is the default decoding mode; a NULL extras column stays
                        // null instead of being decoded.
                        builder.b = extras == null ? null : Base64.decode(extras, 0);
                        list.add(builder.o());
                    }
                } finally {
                    // Closing in finally releases the cursor even if a row fails to build, in
                    // which case the exception propagates and no list is returned.
                    cursor.close();
                }
                return list;
            }
            case 24: {
                BaseBundle bundle = (Bundle) t;
                // The first string may be null, but a bundle missing key s.d throws
                // NullPointerException here.
                return new s(bundle.getString(s.c), Objects.requireNonNull(bundle.getString(s.d)));
            }
            case 25: {
                Y_2 info = (Y_2) t;
                Objects.requireNonNull(info);
                BaseBundle bundle = new Bundle();
                int firstValue = info.a;
                // Only non-zero values are stored, so an all-zero info produces an empty bundle.
                if (firstValue != 0) {
                    bundle.putInt(Y_2.d, firstValue);
                }
                int secondValue = info.b;
                if (secondValue != 0) {
                    bundle.putInt(Y_2.e, secondValue);
                }
                int thirdValue = info.c;
                if (thirdValue != 0) {
                    bundle.putInt(Y_2.f, thirdValue);
                }
                return bundle;
            }
            case 26: {
                D_2 config = (D_2) t;
                Objects.requireNonNull(config);
                Bundle bundle = new Bundle();
                // The parcelable under D_2.h is always written, while each of the other fields is
                // written only when it is non-null or non-zero.
                bundle.putParcelable(D_2.h, config.a);
                String mimeType = config.b;
                if (mimeType != null) {
                    bundle.putString(D_2.i, mimeType);
                }
                String language = config.c;
                if (language != null) {
                    bundle.putString(D_2.j, language);
                }
                int selectionFlags = config.d;
                if (selectionFlags != 0) {
                    bundle.putInt(D_2.k, selectionFlags);
                }
                int roleFlags = config.e;
                if (roleFlags != 0) {
                    bundle.putInt(D_2.l, roleFlags);
                }
                String label = config.f;
                if (label != null) {
                    bundle.putString(D_2.m, label);
                }
                String id = config.g;
                if (id != null) {
                    bundle.putString(D_2.n, id);
                }
                return bundle;
            }
            // Inverse of tag 26: the defaults of null and 0 match the values that tag 26 leaves
            // out, so a config with d = 0 has no key k and reads back as 0.
            case 27: {
                Bundle bundle = (Bundle) t;
                Uri uri = (Uri) bundle.getParcelable(D_2.h);
                // A bundle without a Uri under D_2.h throws NullPointerException, the one field
                // this branch requires.
                Objects.requireNonNull(uri);
                String mimeType = bundle.getString(D_2.i);
                String language = bundle.getString(D_2.j);
                int selectionFlags = bundle.getInt(D_2.k, 0);
                int roleFlags = bundle.getInt(D_2.l, 0);
                String label = bundle.getString(D_2.m);
                String id = bundle.getString(D_2.n);
                a8.a_2 builder = new a8.a_2();
                builder.d = uri;
                // The mime string goes through K_2.i before it is placed in the builder instead of
                // being copied directly.
                builder.a = K_2.i(mimeType);
                builder.e = language;
                builder.b = selectionFlags;
                builder.c = roleFlags;
                builder.f = label;
                builder.g = id;
                return new D_2(builder);
            }
            case 28: {
                Bundle bundle = (Bundle) t;
                Bundle mediaItemBundle = bundle.getBundle(d0_2.s);
                // A missing media-item bundle falls back to the shared E_2.g instead of null, but
                // a missing live configuration stays null.
                E_2 mediaItem = mediaItemBundle != null ? E_2.a(mediaItemBundle) : E_2.g;
                // Time values that are absent default to -9223372036854775807, while positions and
                // period indices default to 0.
                long presentationStartTimeMs = bundle.getLong(d0_2.t, -9223372036854775807L);
                long windowStartTimeMs = bundle.getLong(d0_2.u, -9223372036854775807L);
                long elapsedRealtimeEpochOffsetMs = bundle.getLong(d0_2.v, -9223372036854775807L);
                boolean isSeekable = bundle.getBoolean(d0_2.w, false);
                boolean isDynamic = bundle.getBoolean(d0_2.x, false);
                Bundle liveConfigurationBundle = bundle.getBundle(d0_2.y);
                z_2 liveConfiguration = liveConfigurationBundle != null ? z_2.b(liveConfigurationBundle) : null;
                boolean isPlaceholder = bundle.getBoolean(d0_2.z, false);
                long defaultPositionUs = bundle.getLong(d0_2.A, 0L);
                long durationUs = bundle.getLong(d0_2.B, -9223372036854775807L);
                int firstPeriodIndex = bundle.getInt(d0_2.C, 0);
                int lastPeriodIndex = bundle.getInt(d0_2.D, 0);
                long positionInFirstPeriodUs = bundle.getLong(d0_2.E, 0L);
                d0_2 window = new d0_2();
                window.b(d0_2.q, mediaItem, presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs,
                        isSeekable, isDynamic, liveConfiguration, defaultPositionUs, durationUs, firstPeriodIndex,
                        lastPeriodIndex, positionInFirstPeriodUs);
                // b takes no placeholder argument, so the flag is assigned on its own after the
                // call.
                window.j = isPlaceholder;
                return window;
            }
            // Serves every tag not listed above and reads a period bundle, including a nested
            // per-group ad state.
            default: {
                Bundle bundle = (Bundle) t;
                int windowIndex = bundle.getInt(b0_2.h, 0);
                long durationUs = bundle.getLong(b0_2.i, -9223372036854775807L);
                long positionInWindowUs = bundle.getLong(b0_2.j, 0L);
                boolean isPlaceholder = bundle.getBoolean(b0_2.k, false);
                Bundle adPlaybackStateBundle = bundle.getBundle(b0_2.l);
                p2.b_2 adPlaybackState;
                if (adPlaybackStateBundle != null) {
                    ArrayList<Bundle> adGroupBundles = adPlaybackStateBundle.getParcelableArrayList(p2.b_2.h);
                    p2.a_2[] adGroups;
                    // With no ad-group list the state has zero groups, but the resume position and
                    // other fields are still read below.
                    if (adGroupBundles == null) {
                        adGroups = new p2.a_2[0];
                    } else {
                        adGroups = new p2.a_2[adGroupBundles.size()];
                        for (int groupIndex = 0; groupIndex < adGroupBundles.size(); groupIndex++) {
                            Bundle groupBundle = adGroupBundles.get(groupIndex);
                            // These getters have no explicit default, so an absent key reads as 0
                            // or false.
                            long timeUs = groupBundle.getLong(p2.a_2.j);
                            int count = groupBundle.getInt(p2.a_2.k);
                            int originalCount = groupBundle.getInt(p2.a_2.q);
                            ArrayList<Uri> uris = groupBundle.getParcelableArrayList(p2.a_2.l);
                            ArrayList<Bundle> mediaItemBundles = groupBundle.getParcelableArrayList(p2.a_2.r);
                            int[] states = groupBundle.getIntArray(p2.a_2.m);
                            long[] durationsUs = groupBundle.getLongArray(p2.a_2.n);
                            long contentResumeOffsetUs = groupBundle.getLong(p2.a_2.o);
                            boolean isServerSideInserted = groupBundle.getBoolean(p2.a_2.p);
                            if (states == null) {
                                states = new int[0];
                            }
                            E_2[] mediaItems;
                            // Media-item bundles take priority, Uris are used only when those are
                            // absent, and with neither the group has no items. Null entries stay
                            // null at the same index, so Uris [u1, null] give [E_2.b(u1), null].
                            if (mediaItemBundles != null) {
                                mediaItems = new E_2[mediaItemBundles.size()];
                                for (int itemIndex = 0; itemIndex < mediaItemBundles.size(); itemIndex++) {
                                    Bundle itemBundle = mediaItemBundles.get(itemIndex);
                                    mediaItems[itemIndex] = itemBundle == null ? null : E_2.a(itemBundle);
                                }
                            } else if (uris != null) {
                                mediaItems = new E_2[uris.size()];
                                for (int itemIndex = 0; itemIndex < uris.size(); itemIndex++) {
                                    Uri uri = uris.get(itemIndex);
                                    mediaItems[itemIndex] = uri == null ? null : E_2.b(uri);
                                }
                            } else {
                                mediaItems = new E_2[0];
                            }
                            // Null arrays become empty arrays, so the group constructor never
                            // receives null states or durations.
                            if (durationsUs == null) {
                                durationsUs = new long[0];
                            }
                            adGroups[groupIndex] = new p2.a_2(timeUs, count, originalCount, states, mediaItems, durationsUs,
                                    contentResumeOffsetUs, isServerSideInserted);
                        }
                    }
                    long adResumePositionUs = adPlaybackStateBundle.getLong(p2.b_2.i, 0L);
                    long contentDurationUs = adPlaybackStateBundle.getLong(p2.b_2.j, -9223372036854775807L);
                    int removedAdGroupCount = adPlaybackStateBundle.getInt(p2.b_2.k, 0);
                    adPlaybackState = new p2.b_2(adGroups, adResumePositionUs, contentDurationUs, removedAdGroupCount);
                } else {
                    // Without an ad-state bundle the shared instance p2.b_2.f is used.
                    adPlaybackState = p2.b_2.f;
                }
                b0_2 period = new b0_2();
                // The first two arguments are passed as null; only the values read from the bundle
                // fill the period.
                period.i(null, null, windowIndex, durationUs, positionInWindowUs, adPlaybackState, isPlaceholder);
                return period;
            }
        }
    }

    @Override
    public Object b(h_2 container) {
        switch (tag) {
            case 4:
                // Tag 4 yields 403 and every other tag yields -1; the container argument is not
                // read.
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public void c(l1_2 options) {
        // The cast makes any options object that is not a SentryAndroidOptions throw
        // ClassCastException.
        SentryAndroidOptions androidOptions = (SentryAndroidOptions) options;
        int ignored = M_2.b;
    }

    @Override
    public Object d() {
        // A new instance is created on every call, so callers never share one.
        return new io.sentry.metrics.b_2();
    }

    @Override
    public F_2 e(Y0.f_2 factory) {
        // The given factory is paired with the fixed value e1.r_2.a.
        return new F_2(factory, e1.r_2.a);
    }

    @Override
    public void f(A0_2 scope) {
        switch (tag) {
            // Resets the scope field by field; passing a null scope fails here, before any field
            // is touched.
            case 14: {
                Objects.requireNonNull(scope);
                scope.b = null;
                scope.c = null;
                scope.d.clear();
                y1_2 breadcrumbs = scope.e;
                // Breadcrumbs are cleared before the observers run, so each observer receives the
                // already empty collection.
                breadcrumbs.clear();
                for (L_2 observer : scope.i.getScopeObservers()) {
                    observer.e(breadcrumbs);
                }
                scope.f.clear();
                scope.g.clear();
                scope.h.clear();
                // scope.a() runs after the maps and collections above are cleared and before
                // scope.o is cleared.
                scope.a();
                scope.o.clear();
                return;
            }
            default:
                // The assignment happens while holding scope.m, so any code that also synchronizes
                // on that lock sees either the old or the new value of p.
                synchronized (scope.m) {
                    scope.p = new s8.e_2(22);
                    return;
                }
        }
    }

    @Override
    public Object g() {
        // Always returns null, whatever the tag.
        return null;
    }

    @Override
    public n_2[] a() {
        switch (tag) {
            case 10:
                // Both branches return a fresh one-element array, so callers can change it without
                // touching other results.
                return new n_2[]{new m(l.p0, 16)};
            default:
                return new n_2[]{new f3.d_2()};
        }
    }

    // Accepts the ID3 frames "COMM" and "MLLT"; with major version 2 the fourth id byte is ignored.
    @Override
    public boolean i(int majorVersion, int id0, int id1, int id2, int id3) {
        // With majorVersion 3, bytes 67,79,77,0 give false because id3 must match; with
        // majorVersion 2 the same bytes give true.
        return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)
                || id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2);
    }

    @Override
    public void onSuccess(Object o) {
        // A non-String value makes the cast throw ClassCastException before the following call
        // runs; null passes.
        String result = (String) o;
        com.bumptech.glide.c_2.I();
    }
}
