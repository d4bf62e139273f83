package com.cisco.pdm.ui;

/**
 * The screens' message and validation helpers: those of FormValidator, with the further
 * members the screens call.
 */
public class MessageDialogs extends FormValidator
{
}
