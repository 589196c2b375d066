/*
 * Callbacks a listener gets when an identified trigger starts or stops.
 */
package id.unify.sdk;

interface UnifyIDTriggerListener extends Identifiable {
    void onTriggerStart(Identifier trigger);
    void onTriggerStop(Identifier trigger);
}
