// Stand-in for com.google.firebase.encoders.proto.AtProtobuf (Firebase encoders proto, not served here): only
// builder(), tag(int) and build() as app/util/GeneralUtils.withTagProperty calls them; build() gives the tag property
// that the caller hands to FieldDescriptor.Builder.withProperty.
package com.google.firebase.encoders.proto;

public final class AtProtobuf {
    private int tag;

    public static AtProtobuf builder() {
        return new AtProtobuf();
    }

    public AtProtobuf tag(int tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Returns an AtProtobuf copy, where the library's build() returns a Protobuf annotation.
     */
    public AtProtobuf build() {
        AtProtobuf property = new AtProtobuf();
        property.tag = tag;
        return property;
    }
}
