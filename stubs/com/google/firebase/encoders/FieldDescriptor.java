// Stand-in for com.google.firebase.encoders.FieldDescriptor and its Builder (Firebase encoders, not served here): only
// Builder.withProperty(property) and Builder.build() as app/util/GeneralUtils.withTagProperty calls them; the
// descriptor keeps the properties it was built with.
package com.google.firebase.encoders;

import java.util.ArrayList;
import java.util.List;

public final class FieldDescriptor {
    /**
     * Only properties are kept; the library's descriptor also carries a field name, given through
     * FieldDescriptor.builder(name).
     */
    private final List<Object> properties;

    private FieldDescriptor(List<Object> properties) {
        this.properties = properties;
    }

    public static final class Builder {
        private final List<Object> properties = new ArrayList<>();

        public Builder withProperty(Object property) {
            properties.add(property);
            return this;
        }

        public FieldDescriptor build() {
            return new FieldDescriptor(new ArrayList<>(properties));
        }
    }
}
