/*
 * Declares no fields, so an instance carries only its type.
 */
package com.example.ecsywy.event;

public class DealerCashSuccessEvent {
    public DealerCashSuccessEvent(double cashAmount) {
    }
}
