package com.cisco.pdm.ui;

/**
 * The screens' message and validation helpers under the name most of them use: FormValidator's
 * validators, wrappers, confirmations and messages (shown with StandardDialog2).
 */
public class MessageDialogs extends FormValidator
{
}
