package com.cisco.pdm.core;

public class MainFrame
{
}
