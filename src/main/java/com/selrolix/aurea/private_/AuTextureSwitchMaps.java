/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.selrolix.aurea.private_;

public abstract class AuTextureSwitchMaps {
}
