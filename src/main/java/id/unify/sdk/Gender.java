package id.unify.sdk;

/**
 * Gender a user may report in {@link UserReportedMetadata}; stored and sent by its name.
 */
public enum Gender {
    MALE,
    FEMALE,
    NOT_SPECIFIED
}
