package com.zaldenix.toelflistening.entity;

/**
 * The signed-in user as DataManager keeps it.
 */
public class User {
}
