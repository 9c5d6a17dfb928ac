// Stand-in for androidx.renderscript.Element (RenderScript support, not served here): only isCompatible(element) as
// app/util/GeneralUtils.isElementCompatible calls it; an element is compatible with itself.
package androidx.renderscript;

public class Element {
    public boolean isCompatible(Element element) {
        return this == element;
    }
}
