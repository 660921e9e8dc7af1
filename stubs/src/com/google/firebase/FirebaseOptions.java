// Stand-in for com.google.firebase.FirebaseOptions (Firebase is not served): the project settings the app
// builds from its stored Firebase JSON.
package com.google.firebase;

public final class FirebaseOptions {

    private final String apiKey, applicationId, projectId, databaseUrl, gcmSenderId, storageBucket;

    private FirebaseOptions(Builder b) {
        apiKey = b.apiKey;
        applicationId = b.applicationId;
        projectId = b.projectId;
        databaseUrl = b.databaseUrl;
        gcmSenderId = b.gcmSenderId;
        storageBucket = b.storageBucket;
    }

    public String getApiKey() { return apiKey; }
    public String getApplicationId() { return applicationId; }
    public String getProjectId() { return projectId; }
    public String getDatabaseUrl() { return databaseUrl; }
    public String getGcmSenderId() { return gcmSenderId; }
    public String getStorageBucket() { return storageBucket; }

    public static final class Builder {
        private String apiKey, applicationId, projectId, databaseUrl, gcmSenderId, storageBucket;

        public Builder setApiKey(String v) { apiKey = v; return this; }
        public Builder setApplicationId(String v) { applicationId = v; return this; }
        public Builder setProjectId(String v) { projectId = v; return this; }
        public Builder setDatabaseUrl(String v) { databaseUrl = v; return this; }
        public Builder setGcmSenderId(String v) { gcmSenderId = v; return this; }
        public Builder setStorageBucket(String v) { storageBucket = v; return this; }
        /**
         * build() accepts unset or empty values here, whereas the Firebase SDK fails when the
         * application id is not set.
         */
        public FirebaseOptions build() { return new FirebaseOptions(this); }
    }
}
