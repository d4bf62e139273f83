package com.cisco.pdm.ui;

public class MainWindow
{
}
