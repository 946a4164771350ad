// Stand-in for the RongCloud IMLib SDK (not served by any registry here): the base of every message
// body; the app's own message types extend it.
package io.rong.imlib.model;

public abstract class MessageContent {
}
