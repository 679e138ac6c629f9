/*
 * Declares no fields or methods beyond those inherited from Object.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

public class SecondClassification {
}
