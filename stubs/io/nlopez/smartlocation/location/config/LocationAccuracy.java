// Stands in for SmartLocation's accuracy setting.
package io.nlopez.smartlocation.location.config;

public enum LocationAccuracy {
    HIGH
}
