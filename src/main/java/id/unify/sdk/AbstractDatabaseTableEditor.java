package id.unify.sdk;

/**
 * Base of the per-sensor table editors.
 */
abstract class AbstractDatabaseTableEditor extends DatabaseTableEditor {
}
