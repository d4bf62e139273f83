package com.cisco.pdm.ui.db;

public class DbAdapter
{
}
