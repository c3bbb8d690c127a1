/*
 * Keeps a fixed policy list and a callback version in Android's secure settings, and defines a
 * serializable pair of a package name and a user id. setCallbackVersion writes the version and
 * then calls updatePolicyList, which rebuilds the in-memory list, joins it with semicolons and
 * stores that string under its own key. getCallbackVersion reads the version back, and clearDb
 * erases it. Every settings call goes through the Context passed to the constructor.
 * CoverWidgetData is written and read field by field through its nested kotlinx.serialization
 * serializer, which reports a missing field when either one is absent.
 */
package com.samsung.android.almenex.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class CoverWidgetDBUtil {
    private final String logTag = "CoverWidgetDBUtil";
    private final String pathSeparator = "/";
    private final String listSeparator = ";";

    private Context context;
    /**
     * Starts empty and is replaced as a whole on each updatePolicyList call; no other method here
     * reads it.
     */
    private List<String> policyList = CollectionsKt.emptyList();

    private final String policyListKey = "almenex_cover_widget_policy_list";
    private final String callbackVersionKey = "launcher_apps_callback_version";

    public CoverWidgetDBUtil(Context context) {
        this.context = context;
    }

    /**
     * Only the callback version key is set to null here; the stored policy list string is left as
     * it is.
     */
    public final void clearDb() {
        Log.d(logTag, "CoverWidgetUtil DB clear");
        // A null value leaves the key without a number, so getCallbackVersion then falls back to
        // its default of 0.
        Settings.Secure.putString(context.getContentResolver(), callbackVersionKey, null);
    }

    public final void setCallbackVersion(float version) {
        Settings.Secure.putFloat(context.getContentResolver(),
                callbackVersionKey, version);
        // The policy list is rewritten on every version write, so the two keys are stored
        // together.
        updatePolicyList();
    }

    public final void updatePolicyList() {
        // Each call rebuilds the stored list from these entries
        policyList = CollectionsKt.emptyList();
        // Each entry is a comma-separated string whose last two fields are -1 and 1;
        // CollectionsKt.plus returns a new list, so the result has to be assigned back.
        policyList = CollectionsKt.plus(policyList, "h/RJBEGUgoSZnfKpFCpWsvP9/a6RVVaM2WF+bijZuvY=,-1,1");
        policyList = CollectionsKt.plus(policyList, "h/RJBEGUgoSZnfKpFCpWsnm8VLDnQhaTOQS7c3aNciA=,-1,1");
        policyList = CollectionsKt.plus(policyList, "v6KuGHAje3frm7Mm1HVpFrlU2OhRQGZqo1DCts8fLU0=,-1,1");
        policyList = CollectionsKt.plus(policyList, "y3g2DPRaSHkanr/XSHYBJZkP7Q2FLsT11RIvtbAxzi8=,-1,1");
        policyList = CollectionsKt.plus(policyList, "y3g2DPRaSHkanr/XSHYBJThglEii7aOzS7MVoZ1H/sI=,-1,1");
        policyList = CollectionsKt.plus(policyList, "f4p5h9ke0039uq2bHw0mdExQc25aEiNLx2kNm4YuTrc=,-1,1");
        policyList = CollectionsKt.plus(policyList, "qKrHGZqQ6DtJQLHryoKGpju+EsC3Gm2UDtMtGpbgHIQ=,-1,1");
        policyList = CollectionsKt.plus(policyList, "62mk4rHAJoiCX56jLqEYKg==,-1,1");
        // The limit of -1 means no truncation, so "..." is never used; eight entries give
        // "e1;e2;...;e8" with no prefix or suffix.
        String listString = CollectionsKt.joinToString(policyList, listSeparator, "", "", -1,
                "...", null);
        Log.v("COVER_STAR", listString);

        // Settings.Secure writes need the WRITE_SECURE_SETTINGS permission; without it this call
        // throws a SecurityException.
        Settings.Secure.putString(context.getContentResolver(), policyListKey, listString);
    }

    public final float getCallbackVersion() {
        // Returns 0 when the key holds no value, for example after clearDb.
        return Settings.Secure.getFloat(context.getContentResolver(), callbackVersionKey, 0F);
    }

    /**
     * Value type for a package and user pair; equality and hashing use both fields.
     */
    public static final class CoverWidgetData {
        public static final Companion Companion = new Companion();
        private final String packageName;

        private final int userId;

        // Used by the generated serializer; checks that both fields were read
        public CoverWidgetData(int seen, String packageName, int userId, SerializationConstructorMarker marker) {
            // Bit 0 marks packageName and bit 1 marks userId. With seen = 1, 1 & 3 is 1, not 3, so
            // a missing-field error is raised naming the absent userId.
            if (3 != (seen & 3)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            }
            this.packageName = packageName;
            this.userId = userId;
        }

        public CoverWidgetData(String packageName, int userId) {
            this.packageName = packageName;
            this.userId = userId;
        }

        /**
         * The element indices 0 and 1 must match the order of the descriptor's elements and of
         * childSerializers.
         */
        public static final void write$Self(CoverWidgetData self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeStringElement(serialDesc, 0, self.packageName);
            output.encodeIntElement(serialDesc, 1, self.userId);
        }

        public final String getPackageName() {
            return packageName;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CoverWidgetData)) {
                return false;
            }
            CoverWidgetData coverWidgetData = (CoverWidgetData) obj;
            // Intrinsics.areEqual compares with equals, so a null name equals only another null
            // name.
            if (!Intrinsics.areEqual(packageName, coverWidgetData.packageName)) {
                return false;
            }
            return userId == coverWidgetData.userId;
        }

        @Override
        public int hashCode() {
            // Matches equals by mixing both fields. For example, a name hash of 10 and user 2 give
            // 10 * 31 + 2 = 312.
            return packageName.hashCode() * 31 + Integer.hashCode(userId);
        }

        @Override
        public String toString() {
            return "CoverWidgetData(packageName=" + packageName + ", userId=" + userId + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public final KSerializer<CoverWidgetData> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public static final class $serializer implements GeneratedSerializer<CoverWidgetData> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // The descriptor declares two elements, named by the class path.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                        "com.samsung.android.almenex.util.CoverWidgetDBUtil.CoverWidgetData", INSTANCE, 2);
                // The false flag marks the element as required, which is why the constructor
                // demands both bits.
                serialDescriptor.addElement("packageName", false);
                serialDescriptor.addElement("userId", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // Positions line up with element indices: string for 0, int for 1.
                return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE};
            }

            @Override
            public void serialize(Encoder encoder, CoverWidgetData coverWidgetData) {
                SerialDescriptor serialDesc = getDescriptor();
                // Every beginStructure must be paired with endStructure on the same descriptor.
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                CoverWidgetData.write$Self(coverWidgetData, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public CoverWidgetData deserialize(Decoder decoder) {
                String packageName;
                int userId;
                int seen;
                SerialDescriptor serialDesc = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(serialDesc);
                // In sequential mode the format promises every element in index order, so both are
                // read directly and both bits are set.
                if (input.decodeSequentially()) {
                    packageName = input.decodeStringElement(serialDesc, 0);
                    userId = input.decodeIntElement(serialDesc, 1);
                    seen = 3;
                } else {
                    packageName = null;
                    userId = 0;
                    seen = 0;
                    boolean value = true;
                    while (value) {
                        int index = input.decodeElementIndex(serialDesc);
                        // The value -1 is the decoder's signal that no elements remain.
                        if (index == -1) {
                            value = false;
                        } else if (index == 0) {
                            packageName = input.decodeStringElement(serialDesc, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            userId = input.decodeIntElement(serialDesc, 1);
                            seen |= 2;
                        } else {
                            // Any index beyond the two declared elements is rejected rather than
                            // skipped.
                            throw new UnknownFieldException(index);
                        }
                    }
                }
                // The structure is closed before construction, so a missing field is reported only
                // after all input is consumed.
                input.endStructure(serialDesc);
                // The marker constructor checks seen; a null packageName can reach it only when
                // bit 0 is clear, and then it throws.
                return new CoverWidgetData(seen, packageName, userId, null);
            }
        }
    }
}
