/*
 * Independent static one-line helpers: string concatenation and StringBuilder appends, a linear
 * value mapping, and thin wrappers around Android view, RenderScript, Parcel, protobuf-encoder and
 * Play services calls. The methods share no state, and each method that takes a StringBuilder
 * appends to it and returns its full contents.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzcho;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.measurement.internal.zzgk;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GeneralUtils {
    /**
     * Shifts f by f2, scales by f3, then offsets by f4; for example f=2, f2=1, f3=10, f4=5 gives
     * (2-1)*10+5 = 15.
     */
    public static float mapRange(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    /**
     * Passes the message and cause to zzcho.zzh, then returns a new RemoteException that carries
     * neither of them; the caller must throw it.
     */
    public static RemoteException createRemoteException(String str, Throwable th) {
        zzcho.zzh(str, th);
        return new RemoteException();
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Appends to the caller's builder, so the returned string also includes whatever sb held
     * before, and sb keeps the added text afterwards.
     */
    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder startBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder startBuilderWith(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder startBuilderWithTwo(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    /**
     * Sends str through the chain zzay().zzd().zza on the given source.
     */
    public static void logDebugMessage(zzgk source, String str) {
        source.zzay().zzd().zza(str);
    }

    /**
     * True when the Allocation's element type is compatible with the given Element.
     */
    public static boolean isElementCompatible(Allocation allocation, Element element) {
        return allocation.getType().getElement().isCompatible(element);
    }

    /**
     * i and i2 are width and height; i3 is added as a RelativeLayout rule verb with no anchor view
     * id.
     */
    public static RelativeLayout.LayoutParams createRelativeParams(int i, int i2, int i3) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, i2);
        layoutParams.addRule(i3);
        return layoutParams;
    }

    public static IObjectWrapper readInterface(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled right after the binder is read, so the caller must not use it
        // again.
        parcel.recycle();
        return asInterface;
    }

    /**
     * Wraps protobuf tag number i in an AtProtobuf property and builds the descriptor from the
     * caller's builder.
     */
    public static FieldDescriptor withTagProperty(int i, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(i).build()).build();
    }

    /**
     * zzh.zzh receives the operation name, i and the list before the read; list.get(i2) then
     * throws IndexOutOfBoundsException when i2 is outside 0..size-1.
     */
    public static Object getValidatedListItem(zzbl operation, int i, List list, int i2) {
        zzh.zzh(operation.name(), i, list);
        return list.get(i2);
    }

    /**
     * i only sets the builder's starting capacity and not the output: formatString(16, "a", 3)
     * returns "a3".
     */
    public static String formatString(int i, String str, int i2) {
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    /**
     * Appends the view, then its adapter, layout manager and context, each after a label, and
     * returns the builder's whole contents.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatInt(String str, int i) {
        return str + i;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }
}
