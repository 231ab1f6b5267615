/*
 * Declares no fields, so an instance carries nothing but its type.
 */
package com.example.ecsywy.event;

public class InitCoreConfigSuccessEvent {

    public InitCoreConfigSuccessEvent() {
    }
}
