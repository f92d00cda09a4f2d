/*
 * Value object for one tracking event, with no constructor arguments or setters, so it is filled
 * only through TrackingDataBuilder. Fields that are never set stay null, and value stays 0.
 */
package com.selsatix.pkk.models;

/** One tracking event: its feature, category, action, three levels of labels and a value. */
public class TrackingData {
    private String feature;
    private String category;
    private String action;
    private String label;
    private String labelDetail;
    private String labelDetailDetail;
    /**
     * Stays 0 when value(...) is never called on the builder.
     */
    private int value;

    public String getFeature() { return feature; }
    public String getCategory() { return category; }
    public String getAction() { return action; }
    public String getLabel() { return label; }
    public String getLabelDetail() { return labelDetail; }
    public String getLabelDetailDetail() { return labelDetailDetail; }
    public int getValue() { return value; }

    public static class TrackingDataBuilder {
        /**
         * Each setter writes into this one object, and build() returns it without copying, so
         * reusing the builder after build() changes the event already returned.
         */
        private final TrackingData data = new TrackingData();

        /**
         * A static entry point so that a whole event can be built in one chain, for example
         * newBuilder().category(...).action(...).build().
         */
        public static TrackingDataBuilder newBuilder() { return new TrackingDataBuilder(); }

        public TrackingDataBuilder feature(String feature) { data.feature = feature; return this; }
        public TrackingDataBuilder category(String category) { data.category = category; return this; }
        public TrackingDataBuilder action(String action) { data.action = action; return this; }
        public TrackingDataBuilder label(String label) { data.label = label; return this; }
        public TrackingDataBuilder labelDetail(String labelDetail) { data.labelDetail = labelDetail; return this; }
        public TrackingDataBuilder labelDetailDetail(String d) { data.labelDetailDetail = d; return this; }
        public TrackingDataBuilder value(int value) { data.value = value; return this; }

        public TrackingData build() { return data; }
    }
}
