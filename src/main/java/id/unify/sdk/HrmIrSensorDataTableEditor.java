/*
 * Stores hrm_ir points in the hrm_ir table using the grip table layout.
 */
package id.unify.sdk;

class HrmIrSensorDataTableEditor extends GripSensorDataTableEditor {
    @Override
    String getSensorName() {
        return "hrm_ir";
    }
}
