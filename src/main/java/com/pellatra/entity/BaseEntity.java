package com.pellatra.entity;

import java.io.Serializable;

/**
 * Base Entity
 */
public class BaseEntity implements Serializable {

}
