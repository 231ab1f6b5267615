// Stand-in for AigeStudio DatePicker's pick mode (no registry serves it): SINGLE reports one tapped day; NONE only shows the month.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE, NONE
}
